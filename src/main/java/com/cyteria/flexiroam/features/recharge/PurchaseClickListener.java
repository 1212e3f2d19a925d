package com.cyteria.flexiroam.features.recharge;

import android.view.View;

/**
 * A tap on a recharge amount buys it.
 */
class PurchaseClickListener implements View.OnClickListener {

	final RechargeActivity activity;
	/**
	 * The row's position in the plan list, passed to purchaseItem unchanged.
	 */
	final int index;

	PurchaseClickListener(RechargeActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		activity.purchaseItem(index);
	}
}
