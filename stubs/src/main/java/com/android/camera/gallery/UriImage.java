/*
 * Stand-in for the camera app's image helpers (see com.android.camera.ImageManager): one image at
 * a URI, its EXIF data and its pixels decoded within a size cap.
 */
package com.android.camera.gallery;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import com.android.camera.Util;

import java.io.InputStream;

public class UriImage {

	private final ContentResolver resolver;
	private final Uri uri;

	public UriImage(ContentResolver resolver, Uri uri) {
		this.resolver = resolver;
		this.uri = uri;
	}

	/** The image's EXIF data, or null when it has none or can't be read. */
	public ExifInterface getExif() {
		InputStream in = null;
		try {
			in = resolver.openInputStream(uri);
			return new ExifInterface(in);
		} catch (Exception e) {
			return null;
		} finally {
			Util.closeSilently(in);
		}
	}

	/**
	 * The image decoded at the largest power-of-two reduction that keeps it within maxPixels
	 * pixels, or null when it can't be read.
	 */
	public Bitmap fullSizeBitmap(int minSideLength, int maxPixels) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while ((long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return decode(options);
	}

	private Bitmap decode(BitmapFactory.Options options) {
		InputStream in = null;
		try {
			in = resolver.openInputStream(uri);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (Exception e) {
			return null;
		} finally {
			Util.closeSilently(in);
		}
	}
}
