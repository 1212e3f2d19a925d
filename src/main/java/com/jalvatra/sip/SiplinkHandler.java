package com.jalvatra.sip;

/**
 * Fetches what waited on the server (offline messages, voicemail) when a session starts: each
 * time the account it is attached to gets ready, until it is reset.
 */
public abstract class SiplinkHandler implements NetworkManager {

	private SipCallState state;
	private final AccountStateListener sessionListener = new SiplinkSessionListener(this);

	protected void onRegistrationState(SipCallState state) {
		this.state = state;
		// onReset removes the listener only from the last state given here.
		state.addAccountListener(sessionListener);
	}

	protected void onReset() {
		// A reset before any state was given does nothing.
		if (state != null)
			state.removeAccountListener(sessionListener);
	}

	protected void onSessionStarted(SipSession session) {
	}

	protected void fetchOfflineMessages() {
		// The thread gets the state as it is now; before onRegistrationState that state is null.
		new OfflineMessagesFetchThread(state).start();
	}

	protected void fetchVoicemailMessages() {
		new VoicemailFetchThread().start();
	}
}
