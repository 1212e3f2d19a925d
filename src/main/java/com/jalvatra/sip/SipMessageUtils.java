package com.jalvatra.sip;

/**
 * Hands an incoming message to the SIP manager's messages part.
 */
public class SipMessageUtils {

	/**
	 * getMessages must return a SipMessagesBase, or this throws ClassCastException.
	 */
	public static void dispatchIncoming(SipCallState manager, SipMessage message) {
		((SipMessagesBase) manager.getMessages()).onMessageReceived(message);
	}
}
