package com.cyteria.flexiroam.messages.groupchat;

/**
 * Callbacks of a GroupChatSender request; each does nothing unless overridden.
 */
public abstract class MessageListener {

	/** The text of a request was built under this message id. */
	public void onMessageText(String msgId) {
	}

	/**
	 * The outcome of a join request sent by execute.
	 */
	public void onStatusChanged(GroupChatStatus status) {
	}

	/** The group server refused the request with this code. */
	public void onErrorCode(int error) {
	}

	public void onSent(String message) {
	}

	/**
	 * The text of an exception; the request may not have gone out.
	 */
	public void onError(String message) {
	}

	/**
	 * Given the number of attempts made, all of them refused.
	 */
	public void onFailed(int nrOfFailures) {
	}
}
