package com.cyteria.flexiroam.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import com.cyteria.flexiroam.service.sip.PJSipManager;
import com.cyteria.flexiroam.service.sip.SipException;
import com.jalvatra.util.Logger;

/**
 * The SIP service: starts the SIP stack with the signed-in account, says so with SERVICE_INITED,
 * and hands out its binder. A deinit broadcast stops it after the given time.
 */
public class SipService extends Service {

	public static final String ACTION_SERVICE_INITED = "com.cyteria.flexiroam.SERVICE_INITED";
	static final String ACTION_DEINIT = "com.cyteria.flexiroam.SERVICE_DEINIT";
	static final String EXTRA_TIMEOUT = "EXTRA_TIMEOUT";

	/**
	 * One binder for all clients, created with the service.
	 */
	private final SipServiceStub binder = new SipServiceBinder();
	private final BroadcastReceiver deinitReceiver = new SipServiceDeinitReceiver(this);
	private Handler handler;

	public static Intent createDeinitIntent(int timeoutMs) {
		return new Intent(ACTION_DEINIT).putExtra(EXTRA_TIMEOUT, timeoutMs);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
		// Not exported, so only broadcasts from this app reach the deinit receiver.
		registerReceiver(deinitReceiver, new IntentFilter(ACTION_DEINIT), Context.RECEIVER_NOT_EXPORTED);
	}

	/**
	 * Starts the stack unless it runs, else hands it the current network settings (a restart for a
	 * new TURN server); tells the app once it runs. A stack that cannot start or take the account
	 * is released and the service stops.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A later start leaves a running stack up and only reloads NAT traversal.
		if (!PJSipManager.isInitialized()) {
			PJSipManager.setContext(getApplicationContext());
			PJSipManager.createWrapper();
			try {
				PJSipManager.init(this);
				PJSipManager.createOrModifyAccount();
			} catch (SipException e) {
				Logger.error("SipService start failed: " + e.getMessage());
				try {
					// Releases whatever init set up before the service stops; a failed release is
					// only logged.
					PJSipManager.release();
				} catch (SipException released) {
					Logger.warn("SipService release failed: " + released.getMessage());
				}
				stopSelf();
				// Not sticky, so the system does not recreate a killed service; a new start must
				// come from the app.
				return START_NOT_STICKY;
			}
		} else {
			PJSipManager.reloadNatTraversal();
		}
		// setPackage limits the broadcast to this app.
		sendBroadcast(new Intent(ACTION_SERVICE_INITED).setPackage(getPackageName()));
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	void stopAfter(int timeoutMs) {
		// Earlier stops are not cancelled, so the first timeout to fire stops the service.
		handler.postDelayed(new SipServiceStopTask(this), timeoutMs);
	}

	@Override
	public void onDestroy() {
		// Unregistered first, so no deinit broadcast arrives during teardown.
		unregisterReceiver(deinitReceiver);
		try {
			PJSipManager.release();
		} catch (SipException e) {
			Logger.warn("SipService release failed: " + e.getMessage());
		}
		super.onDestroy();
	}
}
