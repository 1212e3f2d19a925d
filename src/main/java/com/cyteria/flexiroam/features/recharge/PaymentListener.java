package com.cyteria.flexiroam.features.recharge;

/**
 * The recharge screen as a payment handler's listener.
 */
public class PaymentListener {

	/**
	 * Only holds the screen; no callbacks are declared here.
	 */
	final RechargeActivity activity;

	PaymentListener(RechargeActivity activity) {
		this.activity = activity;
	}
}
