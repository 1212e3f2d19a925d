package com.cyteria.flexiroam.payment;

import android.app.Activity;
import android.content.Intent;

import com.cyteria.flexiroam.features.recharge.PaymentListener;
import com.cyteria.flexiroam.features.recharge.TopUpPopUp;

/**
 * Payment where the store has no in-app billing: the web top-up, opened for a payment type. It
 * cannot start without a type or while stopped without a listener.
 */
public class PaymentHandler {

	private final Activity activity;
	private PaymentListener listener;
	private PaymentType paymentType;

	public PaymentHandler(Activity activity) {
		this.activity = activity;
	}

	public void setListener(PaymentListener listener) {
		this.listener = listener;
	}

	public void setPaymentType(PaymentType paymentType) {
		this.paymentType = paymentType;
	}

	/**
	 * Returns false and opens nothing unless a listener is set and the type is RECHARGE, so after
	 * stop() a new listener is needed.
	 */
	public boolean start() {
		if (listener == null || paymentType != PaymentType.RECHARGE) {
			return false;
		}
		activity.startActivity(new Intent(activity, TopUpPopUp.class));
		return true;
	}

	public void stop() {
		listener = null;
	}

	/**
	 * Unlike stop(), this also clears the type, so setPaymentType is needed again before start().
	 */
	public void release() {
		listener = null;
		paymentType = null;
	}
}
