package com.cyteria.flexiroam.messages;

import android.view.View;

/**
 * The attachment popup's button that opens the map, to pick locations to send; the popup closes.
 */
class OpenMapClickListener implements View.OnClickListener {

	final BaseMessageActivity owner;

	OpenMapClickListener(BaseMessageActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Closed first, so the popup is gone whether or not the map opens.
		owner.dismissAttachmentPopup();
		owner.openMap();
	}
}
