/*
 * Contract of the messaging side: listeners are added and removed, texts and messages go out with
 * a confirmation id and a boolean result, and SIP INFO and message status come in through
 * callbacks.
 */
package com.jalvatra.sip;

import com.cyteria.flexiroam.sip.SipMessageListener;

/**
 * Sends SIP messages and texts and tells its listeners what arrives.
 */
public interface SipMessagingService {

	void addListener(SipMessageListener listener);

	void removeListener(SipMessageListener listener);

	boolean sendText(String body, String contentType, String confirmationId, SipUri destination);

	boolean sendMessage(SipMessage message, String confirmationId);

	void notifySipInfo(SipUri sender, String sipInfo);

	void onSipInfoReceived(SipUri sender, String sipInfo);

	void onMessageStatus(SipUri sender, int status, String statusText);

	void reset();
}
