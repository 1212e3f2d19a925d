/*
 * Fetches the recharge amounts through AutoChargeAmountsAction. On an OK result it fills the
 * recharge screen's plan list with them and makes the list visible.
 */
package com.cyteria.flexiroam.features.recharge;

import android.view.View;

import com.cyteria.flexiroam.http.ActionBase;
import com.cyteria.flexiroam.http.AutoChargeAmountsAction;
import com.cyteria.flexiroam.http.OperationResult;
import com.cyteria.flexiroam.http.ServerCallTask;

/**
 * Asks the shop for the recharge amounts and shows them in the recharge screen's plan list.
 */
class AutoChargeAmountsTask extends ServerCallTask {

	final RechargeActivity activity;
	/**
	 * The same instance that made the request also parses its reply.
	 */
	private final AutoChargeAmountsAction action = new AutoChargeAmountsAction();

	AutoChargeAmountsTask(RechargeActivity activity) {
		super(activity, true);
		this.activity = activity;
	}

	@Override
	public ActionBase createAction() {
		return action;
	}

	@Override
	public void onResult(OperationResult operationResult) {
		// A non-OK result leaves the list and its visibility unchanged.
		if (operationResult.getStatus() == OperationResult.STATUS_OK) {
			// parseResponse's result is cast to RechargeAmount[] for the adapter.
			activity.planList.setAdapter(new RechargeAmountAdapter(activity, (RechargeAmount[]) action.parseResponse(operationResult.getResponse())));
			activity.planList.setVisibility(View.VISIBLE);
		}
	}
}
