package com.cyteria.flexiroam.messages;

import android.view.View;

/**
 * The attachment popup's button that opens the gallery, to pick an image to send; the popup closes.
 */
class PickFileClickListener implements View.OnClickListener {

	final BaseMessageActivity owner;

	PickFileClickListener(BaseMessageActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Closed first, so the popup is gone whether or not the gallery opens.
		owner.dismissAttachmentPopup();
		owner.pickFile();
	}
}
