package com.cyteria.flexiroam.features.recharge;

import android.view.View;

/**
 * The web payments row: the web top-up.
 */
class RechargeClickListener implements View.OnClickListener {

	final RechargeActivity activity;

	RechargeClickListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// What the top-up opens is left to openTopUp.
		activity.openTopUp();
	}
}
