package com.cyteria.flexiroam.features.recharge;

/**
 * Scrolls the recharge screen down to the rates once they are laid out.
 */
class ScrollDownTask implements Runnable {

	final RechargeActivity activity;

	ScrollDownTask(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Only calls scrollDown; when it runs depends on where it was posted.
		activity.scrollDown();
	}
}
