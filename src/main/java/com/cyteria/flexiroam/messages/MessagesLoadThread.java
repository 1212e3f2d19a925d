/*
 * Loads the stored messages of one conversation, from offset start, on a background thread. run
 * queries the message store by the owner's message type and the key that conversationKey derives
 * from the address. It then posts to the UI thread, where showLoaded puts the list into the owner
 * and its adapter. On a failure the error is logged and the owner's finishLoad still runs.
 */
package com.cyteria.flexiroam.messages;

import com.cyteria.flexiroam.VippieApplication;
import com.jalvatra.util.Logger;

import java.util.List;

/**
 * Reads the conversation's messages from the message store off the UI thread, then shows them.
 */
class MessagesLoadThread extends Thread {

	final BaseMessageActivity owner;
	final int start;
	final String address;
	/**
	 * Written in run on the background thread and read by showLoaded only after the post to the UI
	 * thread.
	 */
	private List messages;

	MessagesLoadThread(BaseMessageActivity owner, int start, String address) {
		this.owner = owner;
		this.start = start;
		this.address = address;
	}

	@Override
	public void run() {
		try {
			messages = VippieApplication.getMessagesDatabase().getMessages(owner.getMessagesType(),
					MessagesLoadThread.conversationKey(address), start);
			owner.runOnUiThread(new LoadedRunnable(this));
		} catch (Exception e) {
			Logger.error("MessagesLoadThread: loading failed", e);
			owner.finishLoad();
		}
	}

	/** The user part of a "scheme:user@host" address, which the store keeps. */
	static String conversationKey(String address) {
		// Drops everything up to the first ':' and then everything from the first '@';
		// "sip:1234@host" gives "1234", and a string with neither character comes back whole.
		String key = address.substring(address.indexOf(':') + 1);
		int at = key.indexOf('@');
		return at < 0 ? key : key.substring(0, at);
	}

	void showLoaded() {
		// The list is marked not ready while its data is swapped, and ready again only after
		// finishLoad, before the adapter is notified.
		owner.setListReady(false);
		owner.messageList = messages;
		owner.getAdapter().setMessages(messages, owner.getMessagesType(), conversationKey(address));
		owner.showMessage(null);
		owner.finishLoad();
		owner.setListReady(true);
		owner.notifyAdapter(true);
		owner.markMessagesRead();
		owner.reloadIfPending();
	}
}
