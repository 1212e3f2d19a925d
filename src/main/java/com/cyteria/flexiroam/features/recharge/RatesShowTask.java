/*
 * Carries one RatesResult to RechargeActivity.updateRates. RechargeSyncListener posts it to the
 * activity's handler, so the update runs on that handler's thread rather than on the loader's.
 */
package com.cyteria.flexiroam.features.recharge;

import com.cyteria.flexiroam.features.e.RatesResult;

/**
 * Shows loaded rates on the recharge screen's thread.
 */
class RatesShowTask implements Runnable {

	final RechargeActivity activity;
	final RatesResult result;

	RatesShowTask(RechargeActivity activity, RatesResult result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void run() {
		activity.updateRates(result);
	}
}
