package com.cyteria.flexiroam.messages;

import android.view.View;

/**
 * The attachment popup's button that opens the camera, to take a photo to send; the popup closes.
 */
class CapturePhotoClickListener implements View.OnClickListener {

	final BaseMessageActivity owner;

	CapturePhotoClickListener(BaseMessageActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The popup is dismissed before the camera opens.
		owner.dismissAttachmentPopup();
		owner.captureImage();
	}
}
