package com.cyteria.flexiroam.features.profile;

import android.view.View;

class ProfileSwitchClickListener implements View.OnClickListener {
	final MyProfileActivity activity;

	ProfileSwitchClickListener(MyProfileActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.onProfileSwitchClick();
	}

}
