package com.cyteria.flexiroam.messages;

import android.widget.PopupWindow;

/**
 * Once the attachment popup is closed, the input takes the focus again.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

	final BaseMessageActivity owner;

	PopupDismissListener(BaseMessageActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		// Runs on every dismissal, whether by a button, an outside touch or the back key.
		owner.messageInput.requestFocus();
	}
}
