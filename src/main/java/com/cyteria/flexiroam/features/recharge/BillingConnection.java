/*
 * Holds the bound billing service in BillingHelper.service while the binding lasts, and starts the
 * support check when the service connects.
 */
package com.cyteria.flexiroam.features.recharge;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

/**
 * The binding to the Play Store's billing service.
 */
class BillingConnection implements ServiceConnection {

	final BillingHelper billing;

	BillingConnection(BillingHelper billing) {
		this.billing = billing;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		billing.service = IInAppBillingService.Stub.asInterface(binder);
		// This only checks if BillingHelper.initialize has already run; otherwise initialize does
		// the check later.
		billing.checkSupport();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Clearing this makes purchase report failure until the service reconnects.
		billing.service = null;
	}
}
