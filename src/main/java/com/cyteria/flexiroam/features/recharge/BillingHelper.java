package com.cyteria.flexiroam.features.recharge;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.cyteria.flexiroam.R;
import com.jalvatra.util.Logger;

/**
 * The recharge screen's side of Google Play in-app billing (API 3): buys a product, with the
 * store's answer on request 1001, and consumes a purchase once the server has it.
 */
class BillingHelper {

	final RechargeActivity activity;
	final ServiceConnection serviceConnection = new BillingConnection(this);
	IInAppBillingService service;
	/**
	 * Set by initialize. Whichever comes second, initialize or the connection, performs the
	 * support check.
	 */
	private boolean initialized;

	BillingHelper(RechargeActivity activity) {
		this.activity = activity;
	}

	/** Checks billing support once both this and the service connection are there. */
	void initialize() {
		initialized = true;
		checkSupport();
	}

	void checkSupport() {
		try {
			// The 3 is the billing API version. A non-zero answer shows dialog 2. Exceptions are
			// only logged.
			if (initialized && service != null && service.isBillingSupported(3, activity.getPackageName(), "inapp") != 0) {
				activity.showDialog(2);
			}
		} catch (Exception e) {
			Logger.error("BillingHelper: billing support check failed", e);
		}
	}

	void purchase(String productId) {
		try {
			// The product id also goes as the developer payload. With no service, buy stays null
			// and the user gets the not-paid toast.
			Bundle buy = service == null ? null : service.getBuyIntent(3, activity.getPackageName(), productId, "inapp", productId);
			if (buy != null && buy.getInt("RESPONSE_CODE") == 0) {
				PendingIntent intent = buy.getParcelable("BUY_INTENT");
				// The store's answer arrives in the activity's result callback under
				// ACTIVITY_REQUEST_PURCHASE.
				activity.startIntentSenderForResult(intent.getIntentSender(), RechargeActivity.ACTIVITY_REQUEST_PURCHASE, new Intent(), 0, 0, 0);
				return;
			}
		} catch (Exception e) {
			Logger.error("BillingHelper: purchase of " + productId + " failed", e);
		}
		// Reached on a missing service, a non-zero response code or any exception.
		Toast.makeText(activity, R.string.recharge_not_paid, Toast.LENGTH_LONG).show();
	}

	void consume(String purchaseToken) {
		try {
			// Failures are only logged, and the purchase then stays unconsumed.
			service.consumePurchase(3, activity.getPackageName(), purchaseToken);
		} catch (Exception e) {
			Logger.error("BillingHelper: consume failed", e);
		}
	}

	void release() {
		// Unbinding goes through the application context, so the binding has to be made on that
		// context too.
		activity.getApplicationContext().unbindService(serviceConnection);
		service = null;
	}
}
