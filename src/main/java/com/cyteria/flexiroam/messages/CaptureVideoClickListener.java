package com.cyteria.flexiroam.messages;

import android.view.View;

/**
 * The attachment popup's button that opens the camera, to record a video to send; the popup closes.
 */
class CaptureVideoClickListener implements View.OnClickListener {

	final BaseMessageActivity owner;

	CaptureVideoClickListener(BaseMessageActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The popup is dismissed before the camera opens.
		owner.dismissAttachmentPopup();
		owner.captureVideo();
	}
}
