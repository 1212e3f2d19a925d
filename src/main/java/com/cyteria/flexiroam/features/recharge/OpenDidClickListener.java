/*
 * Starts UserDidNumberActivity with an explicit intent built from the recharge activity it holds.
 * The tapped view plays no part, so one instance could serve any view.
 */
package com.cyteria.flexiroam.features.recharge;

import android.content.Intent;
import android.view.View;

import com.cyteria.flexiroam.features.profile.UserDidNumberActivity;

/**
 * The numbers row: the user's DID numbers.
 */
class OpenDidClickListener implements View.OnClickListener {

	final RechargeActivity activity;

	OpenDidClickListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, UserDidNumberActivity.class));
	}
}
