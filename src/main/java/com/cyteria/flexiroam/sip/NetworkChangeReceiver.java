/*
 * Forwards every broadcast it receives to the SipManager given at construction by calling its
 * onNetworkChanged; the intent's contents are ignored.
 */
package com.cyteria.flexiroam.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkChangeReceiver extends BroadcastReceiver {

	final SipManager manager;
	
	NetworkChangeReceiver(final SipManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
				
		manager.onNetworkChanged();
			
	}

}
