package com.jalvatra.data;

/**
 * Told about each message that MessagesDatabase stores or changes.
 */
public interface MessageStatusListener {

	/**
	 * The message comes as read back from the table, or null when no row with its id was found.
	 */
	public void onMessageUpdated(SmsConfirmationParser msg);
}
