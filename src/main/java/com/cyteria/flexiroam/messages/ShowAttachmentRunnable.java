package com.cyteria.flexiroam.messages;

/**
 * Opens the attachment popup once the screen is laid out.
 */
class ShowAttachmentRunnable implements Runnable {

	final BaseMessageActivity owner;

	ShowAttachmentRunnable(BaseMessageActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Posted rather than called, since the popup needs the laid-out attach button as its
		// anchor.
		owner.showAttachmentPopup(owner, owner.attachButton);
	}
}
