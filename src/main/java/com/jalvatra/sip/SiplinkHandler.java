package com.jalvatra.sip;

/**
 * Fetches what waited on the server (offline messages, voicemail) when a session starts.
 */
public abstract class SiplinkHandler implements NetworkManager {

	protected void onRegistrationState(SipCallState state) {
	}

	protected void onReset() {
	}

	protected void onSessionStarted(SipSession session) {
	}

	protected void fetchOfflineMessages() {
	}

	protected void fetchVoicemailMessages() {
	}
}
