/*
 * Messages part bound to a SipCallState: attach stores the state before onCallStateChanged runs,
 * so the hook can use the field, and detach runs shutdown while the state is still set.
 */
package com.jalvatra.sip;

/**
 * The messages part of the SIP manager; the subclass handles what arrives.
 */
public abstract class SipMessagesBase implements Messages {

	protected SipCallState state;

	public void attach(SipCallState state) {
		this.state = state;
		onCallStateChanged(state);
	}

	public void detach() {
		shutdown();
		state = null;
	}

	public boolean sendMessage(SipMessage message, String confirmationId) {
		onMessageSent(message, confirmationId);
		// Reports true whatever onMessageSent does.
		return true;
	}

	protected void onMessageReceived(SipMessage message) {
	}

	protected void onMessageSent(SipMessage message, String confirmationId) {
	}

	protected void onCallStateChanged(SipCallState state) {
	}

	protected void shutdown() {
	}
}
