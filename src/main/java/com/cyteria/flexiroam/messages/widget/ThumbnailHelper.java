package com.cyteria.flexiroam.messages.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import com.android.camera.ab;
import com.jalvatra.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Small copies of received images, written beside them as "_thumb" and the name without its
 * extension, as video thumbnails are.
 */
public class ThumbnailHelper {

	private static final int SIZE = 256;

	public static File createThumbnail(Context context, File file, String mimeType) {
		String name = file.getName();
		File thumb = new File(file.getParentFile(), "_thumb" + (name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / SIZE);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		if (bitmap == null) {
			Logger.warn("ThumbnailHelper: " + file + " is no " + mimeType);
			return null;
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(thumb);
			ThumbnailUtils.extractThumbnail(bitmap, SIZE, SIZE).compress(Bitmap.CompressFormat.JPEG, 85, out);
		} catch (Exception e) {
			Logger.warn("ThumbnailHelper: no thumbnail for " + file, e);
		} finally {
			ab.a(out);
		}
		return thumb;
	}
}
