package com.cyteria.flexiroam.util;

import android.graphics.BitmapFactory;

/**
 * What the files of attachments hold.
 */
public class MimeTypes {

	/** The shape of the image in a file: 1 portrait, 2 landscape, 3 square or unknown. */
	public static int getOrientation(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth > options.outHeight) {
			return 2;
		}
		return options.outHeight > options.outWidth ? 1 : 3;
	}
}
