/*
 * Turns each SIP account event into a status text for the root screen's sip_status view. Events
 * may arrive on any thread, so show stores the text in a field and posts this object to the UI
 * thread, where run writes it.
 */
package com.cyteria.flexiroam;

import android.widget.TextView;

import com.jalvatra.sip.AccountStateListener;
import com.jalvatra.sip.SipCallState;

/**
 * Shows the SIP account's registration state on the root screen, on the screen's thread.
 */
class SipStatusListener implements AccountStateListener, Runnable {

	final DialerTabsActivity owner;
	/**
	 * Shared between the posting thread and run; when two events arrive before the UI thread runs,
	 * both runs show the later text.
	 */
	private String text;

	SipStatusListener(DialerTabsActivity owner) {
		this.owner = owner;
	}

	private void show(String text) {
		this.text = text;
		owner.runOnUiThread(this);
	}

	@Override
	public void run() {
		((TextView) owner.findViewById(R.id.sip_status)).setText(text);
	}

	@Override
	public void onAccountAdded(SipCallState account) {
		show(owner.getString(R.string.sip_status_idle));
	}

	@Override
	public void onAccountChanged(SipCallState account) {
		show(owner.getString(R.string.sip_status_idle));
	}

	@Override
	public void onAccountError(SipCallState account, int category, int type, String message) {
		// A null error message is shown as an empty string.
		show(owner.getString(R.string.sip_status_error, message == null ? "" : message));
	}

	@Override
	public void onAccountReady(SipCallState account) {
		show(owner.getString(R.string.sip_status_registered));
	}

	@Override
	public void onAccountRegistering(SipCallState account) {
		show(owner.getString(R.string.sip_status_registering));
	}

	@Override
	public void onAccountRemoved(SipCallState account) {
		show(owner.getString(R.string.sip_status_idle));
	}
}
