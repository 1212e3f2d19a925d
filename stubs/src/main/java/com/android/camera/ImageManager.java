/*
 * Stand-in for the camera app's image helpers (com.android.camera.*), under the names the code
 * calls: ImageManager.a(resolver, uri, sort) is the list of images at a URI, its a(uri) one image.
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

	public static ImageManager a(ContentResolver resolver, Uri uri, int sort) {
		return new ImageManager(resolver);
	}

	public c_2 a(Uri uri) {
		return new c_2(resolver, uri);
	}
}
