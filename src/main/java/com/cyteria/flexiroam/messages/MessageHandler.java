package com.cyteria.flexiroam.messages;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the conversation's updates on the UI thread: what 1 carries a stored or changed message.
 */
class MessageHandler extends Handler {

	final BaseMessageActivity owner;

	MessageHandler(BaseMessageActivity owner) {
		// Bound to the main looper, so messages sent from any thread reach the views on the UI
		// thread.
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other what values are ignored.
		if (msg.what == 1) {
			owner.addMessage(msg);
		}
	}
}
