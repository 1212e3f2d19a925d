/*
 * Avatar listener that reacts only to the bulk update, which posts an avatar refresh to the
 * activity's handler; single-avatar updates and failures are ignored.
 */
package com.cyteria.flexiroam.features.profile;

import com.cyteria.flexiroam.features.avatars.AvatarListener;

class ProfileRefreshCallback implements AvatarListener {
	final MyProfileActivity activity;

	ProfileRefreshCallback(MyProfileActivity activity) {
		this.activity = activity;
	}

	public void onAvatarUpdated(String userId) {
	}

	public void onAvatarsUpdated() {
		activity.handler.post(new ProfileRefreshRunnable(this));
	}

	@Override
	public void onAvatarFailed(String id) {
	}

}
