package com.cyteria.flexiroam.util;

import android.graphics.BitmapFactory;

/**
 * What the files that messages carry look like.
 */
public class MimeTypes {

	/** 1 portrait, 2 landscape, 3 square (or unreadable) image. */
	public static int getOrientation(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the size; no pixels are decoded or allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outHeight > options.outWidth) {
			return 1;
		}
		// For example, 480x640 gives 1 and 640x480 gives 2. A file that cannot be read leaves both
		// sizes equal, so it gives 3.
		return options.outWidth > options.outHeight ? 2 : 3;
	}
}
