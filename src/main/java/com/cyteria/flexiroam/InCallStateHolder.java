package com.cyteria.flexiroam;

import com.cyteria.flexiroam.sip.CallsStateHolder;
import com.jalvatra.sip.SipCall;

/**
 * Hands the call list to the in-call screen on its thread.
 */
class InCallStateHolder extends CallsStateHolder {

	final InCallActivity owner;

	InCallStateHolder(InCallActivity owner) {
		this.owner = owner;
	}

	@Override
	protected void onCallsUpdated(SipCall[] calls, SipCall activeCall) {
		// activeCall is not passed on; the screen looks for its own call in the list.
		owner.onCallsUpdated(calls);
	}
}
