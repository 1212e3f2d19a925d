package com.cyteria.flexiroam.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stops the SIP service after the time the deinit broadcast gives.
 */
class SipServiceDeinitReceiver extends BroadcastReceiver {

	final SipService service;

	SipServiceDeinitReceiver(SipService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Without EXTRA_TIMEOUT the delay is 0, so the stop is posted to run next.
		service.stopAfter(intent.getIntExtra(SipService.EXTRA_TIMEOUT, 0));
	}
}
