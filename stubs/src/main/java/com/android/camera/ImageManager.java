/*
 * Stand-in for the AOSP camera's image manager (com.android.camera.ImageManager), under the names
 * its callers use: the images that a content or file URI names.
 */
package com.android.camera;

import android.content.ContentResolver;
import android.net.Uri;

import com.android.camera.a.c_2;

public class ImageManager {

	private final ContentResolver resolver;

	private ImageManager(ContentResolver resolver) {
		this.resolver = resolver;
	}

	/** The image list of a URI (makeImageList); the sort order does not matter for one image. */
	public static ImageManager a(ContentResolver resolver, Uri uri, int sort) {
		return new ImageManager(resolver);
	}

	/** The image with this URI (getImageForUri). */
	public c_2 a(Uri uri) {
		return new c_2(resolver, uri);
	}
}
