/*
 * Receives remote video offer broadcasts, reads only the call id from the extras and has
 * SipCallsManager dispatch a RemoteVideoOfferHandler to that call.
 */
package com.cyteria.flexiroam.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RemoteVideoOfferReceiver extends BroadcastReceiver {

	final SipCallsManager manager;

	RemoteVideoOfferReceiver(SipCallsManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		int callId = intent.getExtras().getInt("EXTRA_CALL_ID");
		manager.dispatchToCall(callId, new RemoteVideoOfferHandler(manager));
	}
}
