/*
 * Callbacks for a SIP account's registration. BaseSipManager.updateState calls one of these per
 * status change, and its close sends onAccountRemoved.
 */
package com.jalvatra.sip;

/**
 * Told how the SIP account's registration goes.
 */
public interface AccountStateListener {

	void onAccountAdded(SipCallState account);

	void onAccountChanged(SipCallState account);

	void onAccountError(SipCallState account, int category, int type, String message);

	void onAccountReady(SipCallState account);

	void onAccountRegistering(SipCallState account);

	void onAccountRemoved(SipCallState account);
}
