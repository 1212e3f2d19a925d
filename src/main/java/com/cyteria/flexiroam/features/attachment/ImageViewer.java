/*
 * Shows one image as the whole screen in a plain ImageView. The caller stores the image's URI
 * string in the intent with putImageUri, and onCreate parses that string and displays it.
 */
package com.cyteria.flexiroam.features.attachment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one image full screen; the intent names it with putImageUri.
 */
public class ImageViewer extends Activity {

	private static final String EXTRA_IMAGE_URI = "image_uri";

	public static void putImageUri(Intent intent, String uri) {
		intent.putExtra(EXTRA_IMAGE_URI, uri);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		image.setImageURI(Uri.parse(getIntent().getStringExtra(EXTRA_IMAGE_URI)));
		setContentView(image);
	}
}
