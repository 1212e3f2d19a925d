/*
 * Click handler that only delegates to the activity's onProfileActionClick.
 */
package com.cyteria.flexiroam.features.profile;

import android.view.View;

class ProfileActionClickListener implements View.OnClickListener {
	final MyProfileActivity activity;

	ProfileActionClickListener(MyProfileActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.onProfileActionClick();
	}

}
