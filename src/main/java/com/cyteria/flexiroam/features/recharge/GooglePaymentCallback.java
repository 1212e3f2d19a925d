/*
 * Supplies the HTTP task with the billing action that confirms a Google Play purchase, and ignores
 * the reply in onResult. Because an enum constant is a single instance, params given to it are
 * seen by every later user of GooglePayment.
 */
package com.cyteria.flexiroam.features.recharge;

import com.cyteria.flexiroam.http.ActionResult;
import com.cyteria.flexiroam.http.HttpAction;
import com.cyteria.flexiroam.http.HttpRequestTask;
import com.cyteria.flexiroam.http.PaymentType;

/**
 * Confirms a Google Play purchase to the billing server; run blocking with executeSync.
 */
class GooglePaymentCallback extends HttpRequestTask {

	final RechargeActivity activity;

	GooglePaymentCallback(RechargeActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns the one shared GooglePayment constant, not a fresh copy.
	 */
	HttpAction getPaymentType() {
		return PaymentType.GooglePayment;
	}

	@Override
	public HttpAction createAction() {
		return getPaymentType();
	}

	@Override
	public void onResult(ActionResult operationResult) {
	}
}
