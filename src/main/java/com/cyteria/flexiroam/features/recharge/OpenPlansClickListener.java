/*
 * Starts PlansActivity with an explicit intent built from the held recharge activity on each tap.
 * The view that was tapped is not read.
 */
package com.cyteria.flexiroam.features.recharge;

import android.content.Intent;
import android.view.View;

import com.cyteria.flexiroam.features.plans.PlansActivity;

/**
 * The plans row: the plans screen.
 */
class OpenPlansClickListener implements View.OnClickListener {

	final RechargeActivity activity;

	OpenPlansClickListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, PlansActivity.class));
	}
}
