package com.cyteria.flexiroam.messages;

/**
 * Shows what a MessagesLoadThread read, on the UI thread.
 */
class LoadedRunnable implements Runnable {

	final MessagesLoadThread owner;

	LoadedRunnable(MessagesLoadThread owner) {
		this.owner = owner;
	}

	/**
	 * Posted by the load thread, so the list and adapter change only on the UI thread.
	 */
	@Override
	public void run() {
		owner.showLoaded();
	}
}
