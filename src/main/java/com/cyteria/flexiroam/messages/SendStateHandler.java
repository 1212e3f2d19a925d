package com.cyteria.flexiroam.messages;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.messages.send.SendStateListener;

/**
 * Shows the outcome of a send on the conversation: a message that could not be sent is told.
 */
class SendStateHandler implements SendStateListener {

	final BaseMessageActivity owner;

	SendStateHandler(BaseMessageActivity owner) {
		this.owner = owner;
	}

	@Override
	public void setSent(boolean sent) {
		// Only a failure is told; a successful send shows nothing here.
		if (!sent) {
			owner.showToast(owner.getString(R.string.messages_not_sent));
		}
	}

	/** The send button stays off while a send runs. */
	@Override
	public void setBusy(boolean busy) {
		owner.sendButton.setEnabled(!busy);
	}
}
