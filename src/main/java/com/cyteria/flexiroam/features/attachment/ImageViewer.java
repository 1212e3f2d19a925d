package com.cyteria.flexiroam.features.attachment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows one image, whose URI the intent carries, on the whole screen.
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
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setContentView(image);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra(EXTRA_IMAGE_URI), image);
	}
}
