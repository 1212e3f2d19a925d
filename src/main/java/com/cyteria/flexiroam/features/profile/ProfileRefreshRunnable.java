/*
 * Runs on the activity's handler and refreshes the avatar of the callback's activity.
 */
package com.cyteria.flexiroam.features.profile;

class ProfileRefreshRunnable implements Runnable {
	final ProfileRefreshCallback callback;

	ProfileRefreshRunnable(ProfileRefreshCallback callback) {
		this.callback = callback;
	}

	public void run() {
		callback.activity.refreshAvatar();
	}

}
