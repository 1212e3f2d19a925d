package com.cyteria.flexiroam.features.profile;

import android.view.View;

class ProfileToggleClickListener implements View.OnClickListener {
	final MyProfileActivity activity;
	final boolean enabled;

	ProfileToggleClickListener(MyProfileActivity activity,
			boolean enabled) {
		this.activity = activity;
		this.enabled = enabled;
	}

	public void onClick(View v) {
		activity.applyToggle(enabled);
	}

}
