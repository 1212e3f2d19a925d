package com.jalvatra.data;

/**
 * The stored messages and their send status.
 */
public class MessagesDatabase {

	public void addMessage(Object record, boolean outgoing) {
	}

	public void setSendStatus(String to, String confirmationId, boolean sent) {
	}

	public void confirmOutgoing(String confirmationId) {
	}
}
