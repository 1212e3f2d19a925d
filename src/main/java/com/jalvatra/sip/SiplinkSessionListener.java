/*
 * Account listener owned by the siplink handler: only the ready event does anything, and it starts
 * a new session on the handler each time.
 */
package com.jalvatra.sip;

/**
 * Starts a session of the siplink handler each time the account is ready.
 */
class SiplinkSessionListener implements AccountStateListener {

	private final SiplinkHandler owner;

	SiplinkSessionListener(SiplinkHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onAccountReady(SipCallState account) {
		// Each ready event gets a fresh SipSession, and every later ready event starts another.
		owner.onSessionStarted(new SipSession());
	}

	@Override
	public void onAccountAdded(SipCallState account) {
	}

	@Override
	public void onAccountChanged(SipCallState account) {
	}

	@Override
	public void onAccountError(SipCallState account, int category, int type, String message) {
	}

	@Override
	public void onAccountRegistering(SipCallState account) {
	}

	@Override
	public void onAccountRemoved(SipCallState account) {
	}
}
