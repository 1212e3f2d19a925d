/*
 * Stand-in for the AOSP camera's image (com.android.camera.gallery.IImage), under the names its
 * callers use: decodes the image that a URI names within a pixel budget.
 */
package com.android.camera.a;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

public class c_2 {

	private final ContentResolver resolver;
	private final Uri uri;

	public c_2(ContentResolver resolver, Uri uri) {
		this.resolver = resolver;
		this.uri = uri;
	}

	/** The file path of the image, which aa reads its EXIF orientation from. */
	public String a() {
		return uri.getPath();
	}

	/** The bitmap, halved until it has at most maxPixels pixels; null when it cannot be read. */
	public Bitmap a(int minSideLength, int maxPixels) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(options);
			options.inSampleSize = 1;
			while ((long) options.outWidth * options.outHeight / (options.inSampleSize * options.inSampleSize) > maxPixels) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			return decode(options);
		} catch (Exception e) {
			return null;
		}
	}

	private Bitmap decode(BitmapFactory.Options options) throws Exception {
		InputStream in = resolver.openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			com.android.camera.ab.a(in);
		}
	}
}
