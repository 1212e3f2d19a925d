package com.cyteria.flexiroam.features.plans;

import android.view.View;

/**
 * A tap on a plan of the list opens it.
 */
class PlanClickListener implements View.OnClickListener {

	final PlansActivity activity;
	/**
	 * The plan's id from the list reply, fixed per row.
	 */
	final int planId;

	PlanClickListener(PlansActivity activity, int planId) {
		this.activity = activity;
		this.planId = planId;
	}

	@Override
	public void onClick(View v) {
		activity.openPlan(planId);
	}
}
