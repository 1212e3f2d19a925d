/*
 * Turns a video request broadcast into a video media state update: the
 * EXTRA_IS_VIDEO_CALL_REQUESTED value is read as an int and handed in a VideoMediaStateHandler to
 * SipCallsManager for the call.
 */
package com.cyteria.flexiroam.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class VideoRequestReceiver extends BroadcastReceiver {

	final SipCallsManager manager;

	VideoRequestReceiver(SipCallsManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		int callId = intent.getExtras().getInt("EXTRA_CALL_ID");
		// getInt returns 0 when this extra is absent, which the handler treats as the state
		// labelled NONE.
		int videoMedialState = intent.getExtras().getInt("EXTRA_IS_VIDEO_CALL_REQUESTED");
		manager.dispatchToCall(callId, new VideoMediaStateHandler(manager, videoMedialState));
	}
}
