/*
 * Receives call state broadcasts, reads the call id, raw state, status code and info text from the
 * extras, logs them, and has SipCallsManager dispatch a CallStateHandler to the matching call.
 */
package com.cyteria.flexiroam.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvatra.util.Logger;

class CallStateReceiver extends BroadcastReceiver {

	final SipCallsManager manager;

	CallStateReceiver(SipCallsManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		int callId = intent.getExtras().getInt("EXTRA_CALL_ID");
		int pjsipState = intent.getExtras().getInt("EXTRA_CALLSTATE");
		int status = intent.getExtras().getInt("EXTRA_STATUS");
		// getString gives null when the info extra is absent; the value is only logged and passed
		// along, so null is carried through.
		String info = intent.getExtras().getString("EXTRA_STATUS_INFO");
		Logger.verbose("SipCallsManager: CallstateReceiver: id=" + callId
				+ " state=" + pjsipState + " status=" + status + " " + info);
		manager.dispatchToCall(callId, new CallStateHandler(manager, pjsipState, status, info));
	}
}
