/*
 * Takes an incoming-call broadcast and turns it into a scheduled call on the SIP calls manager. It
 * opens the SIP manager first if it is not already open. The caller URI is then formatted and
 * normalized by SipServersManager. A call object is built from that URI, stamped with the
 * broadcast's call id and a stack state, and queued. A scheduling failure is only logged.
 */
package com.cyteria.flexiroam.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyteria.flexiroam.VippieApplication;
import com.jalvatra.sip.ScheduleException;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

public class SipCallsManager$IncommingCallReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		int id = intent.getExtras().getInt("EXTRA_CALL_ID");
		String uri = intent.getExtras().getString("EXTRA_URI");
		boolean isVideoRequested = intent.getExtras().getBoolean("EXTRA_IS_VIDEO_CALL_REQUESTED");
		Logger.verbose("SipCallsManager: IncommingCallReceiver: id = " + id + " uri = " + uri + " isVideoRequested = " + isVideoRequested);
		// The manager comes from the application. It is opened here because an incoming call can
		// arrive before anything else has opened it.
		SipManager manager = (SipManager) VippieApplication.getSipManager();
		if (!manager.isOpened())
			manager.open(false);
		SipCallsManager callsManager = (SipCallsManager) manager.getCallsManager();
		// Formatting runs before caller-id normalization; the normalized string is what gets
		// parsed into the SipUri.
		String formatedUri = SipServersManager.formatDialNumber(uri);
		String formatedUriFinal = SipServersManager.normalizeCallerId(formatedUri);
		SipUri callUri = SipUri.fromString(formatedUriFinal);
		// Type 0 is passed, and the video flag is taken from the broadcast.
		PjSipCall call = (PjSipCall) callsManager.createCall(callUri, 0, isVideoRequested);
		call.setCallId(id);
		call.setPjsipState(2);
		try {
			callsManager.scheduleCall(call);
		} catch(ScheduleException e) {
			Logger.warn("IncomingCallReceiver error scheduling incoming call: " + e);
		}
	}
}
