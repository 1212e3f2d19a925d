/*
 * One shared instance hands out features; each getPayment call builds a new PaymentHandler bound
 * to the given activity.
 */
package com.cyteria.flexiroam.features;

import android.app.Activity;

import com.cyteria.flexiroam.payment.PaymentHandler;

/**
 * Hands out the app's optional features.
 */
public class FeatureManager {

	private static final FeatureManager INSTANCE = new FeatureManager();

	public static FeatureManager getInstance() {
		return INSTANCE;
	}

	public PaymentHandler getPayment(Activity activity) {
		return new PaymentHandler(activity);
	}
}
