/*
 * Forwards a phone-state broadcast to the SIP calls manager's onPhoneStateChanged.
 */
package com.cyteria.flexiroam.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyteria.flexiroam.VippieApplication;

public class SipCallsManager$PhoneStateChangedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		SipManager manager = (SipManager) VippieApplication.getSipManager();
		SipCallsManager sipCallManager = (SipCallsManager) manager.getCallsManager();
		// The manager may have no calls manager yet; in that case the broadcast is dropped.
		if(sipCallManager != null)
			sipCallManager.onPhoneStateChanged();
	}
}
