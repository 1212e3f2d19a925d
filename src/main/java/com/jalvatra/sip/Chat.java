package com.jalvatra.sip;

/**
 * The chat part of a SIP manager: it sends through the messages part and follows the manager.
 */
public interface Chat {

	/**
	 * The messages part this chat sends through.
	 */
	void setMessagesManager(SipMessagingService messagesManager);

	void attach(SipCallState state);

	void shutdown();
}
