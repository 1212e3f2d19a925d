/*
 * Reads the integer registration state and its info text from a broadcast's extras and passes both
 * to SipManager.onRegistrationStateChanged.
 */
package com.cyteria.flexiroam.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RegistrationStateReceiver extends BroadcastReceiver {

	final SipManager manager;
	
	RegistrationStateReceiver(final SipManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
			
			// getExtras() is used without a null check, so the intent must carry extras; a missing
			// state key reads as 0.
			final int state = intent.getExtras().getInt("EXTRA_REGSTATE");
			final String result = intent.getExtras().getString("EXTRA_REGSTATE_INFO");
			manager.onRegistrationStateChanged(state, result);
			
	}

}
