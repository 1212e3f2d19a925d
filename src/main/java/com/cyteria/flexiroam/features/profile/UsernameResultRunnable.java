/*
 * Applies a username check result: "408" keeps the dialog open with an in-use hint, "405" and
 * every other code except "200" show errors, and "200" stores and shows the name, then closes the
 * dialog.
 */
package com.cyteria.flexiroam.features.profile;

import com.cyteria.flexiroam.R;

class UsernameResultRunnable implements Runnable {
	final MyProfileActivity activity;
	final String code;
	final String name;

	UsernameResultRunnable(MyProfileActivity activity, String code, String name) {
		this.activity = activity;
		this.code = code;
		this.name = name;
	}

	public void run() {

		if ("408".equals(code)) {
			activity.usernameDialog
					.showHint(R.string.set_username_already_in_use_please_choose_another);
			// Toggles progress back, undoing the toggle made on submit, so the dialog accepts
			// another name.
			activity.usernameDialog.toggleProgress();
		} else if ("405".equals(code)) {
			activity.showError(R.string.set_username_server_error_try_again_later);
		} else if (!"200".equals(code)) {
			activity.showError(R.string.set_username_unexpected_error_try_again_later);
		} else {
			// The name reaches the view before onUsernameChanged and the profile, and the dialog
			// is dismissed only after that.
			activity.usernameView.setText(name);
			activity.onUsernameChanged();
			activity.userProfile.setUsername(name);
			activity.usernameDialog.dismiss();
		}

	}

}
