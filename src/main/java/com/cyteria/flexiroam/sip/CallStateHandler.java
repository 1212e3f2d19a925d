/*
 * Applies a call state broadcast to its call: handle logs the raw state by name, stores it on the
 * PjSipCall (which maps it to a base call state), records the status code, then reports the status
 * to SipCallsManager.
 */
package com.cyteria.flexiroam.sip;

import com.jalvatra.sip.CallHandler;
import com.jalvatra.sip.SipCall;
import com.jalvatra.util.Logger;

class CallStateHandler implements CallHandler {

	final SipCallsManager manager;
	private int pjsipState;
	private int status;
	private String info;

	public CallStateHandler(SipCallsManager manager, int pjsipState, int status, String info) {
		this.manager = manager;
		this.pjsipState = pjsipState;
		this.status = status;
		this.info = info;
	}

	@Override
	public void handle(SipCall call) {
		Logger.verbose(String.format("SipCallsManager: handleStateChange call:%s pjsipState=%s status:%d info:%s"
				, call, PjSipCall.getStateName(pjsipState), status, info));
		((PjSipCall) call).setPjsipState(pjsipState);
		((PjSipCall) call).setStatusCode(status);
		
		manager.onCallStatus(status);
	}
}
