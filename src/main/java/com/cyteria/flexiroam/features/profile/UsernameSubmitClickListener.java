/*
 * Reads the name from the username dialog, toggles the dialog's progress state, then submits the
 * name to the activity.
 */
package com.cyteria.flexiroam.features.profile;

import android.view.View;

class UsernameSubmitClickListener implements View.OnClickListener {
	final MyProfileActivity activity;

	UsernameSubmitClickListener(MyProfileActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		String name = activity.usernameDialog.getUsername();
		activity.usernameDialog.toggleProgress();
		activity.submitUsername(name);
	}
}
