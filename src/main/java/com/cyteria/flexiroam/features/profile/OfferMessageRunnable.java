package com.cyteria.flexiroam.features.profile;

/**
 * Brings what a password request came to from its thread to the profile screen.
 */
class OfferMessageRunnable implements Runnable {
	final MyProfileActivity activity;
	final int what;

	OfferMessageRunnable(MyProfileActivity activity, int what) {
		this.activity = activity;
		this.what = what;
	}

	/**
	 * Runs on the UI thread through the activity's handler.
	 */
	public void run() {
		activity.onOfferMessage(what);
	}
}
