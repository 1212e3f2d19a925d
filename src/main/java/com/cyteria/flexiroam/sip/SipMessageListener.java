/*
 * Callback that SipMessagesManager.notifySipInfo invokes with a sender and an INFO payload.
 */
package com.cyteria.flexiroam.sip;

import com.jalvatra.sip.SipUri;

public interface SipMessageListener {

	public void onSipInfo(SipUri uri, String sipInfo);

}
