/*
 * Delivers a remote video offer to its call: handle casts the call to PjSipCall, runs its
 * onRemoteVideoOffer hook, then logs the call.
 */
package com.cyteria.flexiroam.sip;

import com.jalvatra.sip.CallHandler;
import com.jalvatra.sip.SipCall;
import com.jalvatra.util.Logger;

class RemoteVideoOfferHandler implements CallHandler {

	final SipCallsManager manager;

	RemoteVideoOfferHandler(SipCallsManager manager) {
		this.manager = manager;
	}

	@Override
	public void handle(SipCall call) {
		((PjSipCall) call).onRemoteVideoOffer();

    	Logger.verbose(String.format("SipCallsManager: handleRemoteVideoOffer call:%s", call));

	}
}
