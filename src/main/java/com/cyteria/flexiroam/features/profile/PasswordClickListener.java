/*
 * Opens the password dialog and passes it the changePassword flag fixed at construction, so one
 * class serves either dialog mode.
 */
package com.cyteria.flexiroam.features.profile;

import android.view.View;

class PasswordClickListener implements View.OnClickListener {
	final MyProfileActivity activity;
	final boolean changePassword;

	PasswordClickListener(MyProfileActivity activity,
			boolean changePassword) {
		this.activity = activity;
		this.changePassword = changePassword;
	}

	public void onClick(View v) {
		activity.openPasswordDialog(changePassword);
	}

}
