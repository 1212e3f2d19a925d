package com.cyteria.flexiroam.messages;

import com.cyteria.flexiroam.R;

/**
 * Tells the user that nothing can be sent without a connection.
 */
class NoConnectionRunnable implements Runnable {

	final BaseMessageActivity owner;

	NoConnectionRunnable(BaseMessageActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// A Runnable, so it can be posted to the UI thread from other threads.
		owner.showToast(owner.getString(R.string.messages_no_connection));
	}
}
