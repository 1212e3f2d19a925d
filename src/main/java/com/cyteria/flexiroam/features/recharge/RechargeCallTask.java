package com.cyteria.flexiroam.features.recharge;

/**
 * Confirms a purchase to the server off the UI thread.
 */
class RechargeCallTask implements Runnable {

	final RechargeActivity activity;
	final String receipt;
	final String signature;

	RechargeCallTask(RechargeActivity activity, String receipt, String signature) {
		this.activity = activity;
		this.receipt = receipt;
		this.signature = signature;
	}

	@Override
	public void run() {
		// Receipt and signature are handed on unchanged.
		activity.finalizeTransactions(receipt, signature);
	}
}
