/*
 * Stand-in for the AOSP camera's EXIF helper (com.android.camera.Util.getExifOrientation), under
 * the name its callers use.
 */
package com.android.camera;

import android.media.ExifInterface;

public class aa {

	/** The clockwise rotation in degrees that the image file's EXIF orientation asks for. */
	public static int a(String path) {
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}
}
