/*
 * Forwards a tap to the static RechargeActivity.openBonusGet with the activity it was built with;
 * the tapped view is never read.
 */
package com.cyteria.flexiroam.features.recharge;

import android.view.View;

/**
 * The get-more row: the bonus screen.
 */
class LaunchClickListener implements View.OnClickListener {

	final RechargeActivity activity;

	LaunchClickListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		RechargeActivity.openBonusGet(activity);
	}
}
