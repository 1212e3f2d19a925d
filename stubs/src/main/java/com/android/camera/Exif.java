/*
 * Stand-in for the camera app's image helpers (see ImageManager): the rotation that an image's
 * EXIF orientation asks for.
 */
package com.android.camera;

import android.media.ExifInterface;

public class Exif {

	/** Degrees to turn the image clockwise, 0 without EXIF data. */
	public static int getOrientation(ExifInterface exif) {
		if (exif == null) {
			return 0;
		}
		switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			return 90;
		case ExifInterface.ORIENTATION_ROTATE_180:
			return 180;
		case ExifInterface.ORIENTATION_ROTATE_270:
			return 270;
		default:
			return 0;
		}
	}
}
