/*
 * Writes a 256-pixel square JPEG thumbnail of an image file into the same folder. Files that
 * cannot be decoded as images are logged and get no thumbnail.
 */
package com.cyteria.flexiroam.messages.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import com.jalvatra.util.Logger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes the thumbnail of a downloaded image beside it, as "_thumb" + its name.
 */
public class ThumbnailHelper {

	private static final int SIZE = 256;

	public static void createThumbnail(Context context, File file, String mime) {
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		// decodeFile gives null when the file is not a decodable image.
		if (bitmap == null) {
			Logger.warn("ThumbnailHelper: not an image: " + file + " (" + mime + ")");
			return;
		}
		try {
			// "photo.png" gets "_thumbphoto.png" in the same folder, written as JPEG at quality 90
			// whatever the source type.
			FileOutputStream out = new FileOutputStream(new File(file.getParentFile(), "_thumb" + file.getName()));
			ThumbnailUtils.extractThumbnail(bitmap, SIZE, SIZE).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			Logger.error("ThumbnailHelper: thumbnail not written", e);
		}
	}
}
