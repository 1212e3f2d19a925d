/*
 * On whichever thread runs it, sends the username request and passes the returned code, together
 * with the name, to onUsernameChecked.
 */
package com.cyteria.flexiroam.features.profile;

class UsernameCheckRunnable implements Runnable {
	final MyProfileActivity activity;
	final String username;

	UsernameCheckRunnable(MyProfileActivity activity, String username) {
		this.activity = activity;
		this.username = username;
	}

	public void run() {
		String code = activity.requestUsername(username);
		activity.onUsernameChecked(code, username);
	}

}
