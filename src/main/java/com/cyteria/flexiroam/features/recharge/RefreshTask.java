package com.cyteria.flexiroam.features.recharge;

/**
 * Scrolls the recharge screen down to the rates once they are laid out.
 */
class RefreshTask implements Runnable {

	final RechargeActivity activity;

	RefreshTask(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollDown();
	}
}
