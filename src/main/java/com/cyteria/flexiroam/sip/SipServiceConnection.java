/*
 * Connects Android service binding to SipManager. On connect, it converts the binder with
 * SipServiceStub.asInterface, stores it in the static SipManager.service, then calls
 * handleServiceConnected and notifyServiceListeners in that order. On disconnect, it only logs and
 * calls handleServiceDisconnected.
 */
package com.cyteria.flexiroam.sip;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyteria.flexiroam.service.SipServiceStub;
import com.jalvatra.util.Logger;

class SipServiceConnection implements ServiceConnection {

	final SipManager manager;
	
	SipServiceConnection(final SipManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		Logger.warn("ISipService: Disconnected");
		manager.handleServiceDisconnected();
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		Logger.info("ISipService: Connected");
		// The static field is set first, so code run by both following calls can reach the service
		// through SipManager.getService.
		SipManager.service = SipServiceStub.asInterface(service);
		manager.handleServiceConnected();
		manager.notifyServiceListeners();
	}
	
}
