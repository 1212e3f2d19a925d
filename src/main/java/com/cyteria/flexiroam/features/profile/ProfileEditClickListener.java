/*
 * Click handler that only delegates to the activity's onProfileEditClick.
 */
package com.cyteria.flexiroam.features.profile;

import android.view.View;

class ProfileEditClickListener implements View.OnClickListener {
	final MyProfileActivity activity;

	ProfileEditClickListener(MyProfileActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.onProfileEditClick();
	}

}
