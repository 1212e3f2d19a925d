/*
 * Stand-in for the camera app's image helpers (com.android.camera.*): makeImageList(resolver, uri,
 * sort) is the list of images at a URI, its getImageForUri(uri) one image.
 */
package com.android.camera;

import android.content.ContentResolver;
import android.net.Uri;

import com.android.camera.gallery.UriImage;

public class ImageManager {

	private final ContentResolver resolver;

	private ImageManager(ContentResolver resolver) {
		this.resolver = resolver;
	}

	public static ImageManager makeImageList(ContentResolver resolver, Uri uri, int sort) {
		return new ImageManager(resolver);
	}

	public UriImage getImageForUri(Uri uri) {
		return new UriImage(resolver, uri);
	}
}
