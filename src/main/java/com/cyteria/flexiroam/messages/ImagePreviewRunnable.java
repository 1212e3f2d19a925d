/*
 * Puts the bitmap into the messages_message_icon view and then makes the message frame visible.
 * Both steps touch views, so it must run on the UI thread.
 */
package com.cyteria.flexiroam.messages;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cyteria.flexiroam.R;

/**
 * Shows the image being sent in the screen's message frame.
 */
class ImagePreviewRunnable implements Runnable {

	final BaseMessageActivity owner;
	final Bitmap bitmap;

	ImagePreviewRunnable(BaseMessageActivity owner, Bitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		((ImageView) owner.findViewById(R.id.messages_message_icon)).setImageBitmap(bitmap);
		owner.setMessageFrameVisible(true);
	}
}
