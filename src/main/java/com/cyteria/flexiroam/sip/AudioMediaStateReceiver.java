/*
 * Turns an audio media state broadcast into a per-call update: it reads the call id and state from
 * the intent extras and has SipCallsManager dispatch an AudioMediaStateHandler to that call.
 */
package com.cyteria.flexiroam.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AudioMediaStateReceiver extends BroadcastReceiver {

	final SipCallsManager manager;

	AudioMediaStateReceiver(SipCallsManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		int callId = intent.getExtras().getInt("EXTRA_CALL_ID");
		int audioMedialState = intent.getExtras().getInt("EXTRA_AUDIO_MEDIA_STATE");
		manager.dispatchToCall(callId, new AudioMediaStateHandler(manager, audioMedialState));
	}
}
