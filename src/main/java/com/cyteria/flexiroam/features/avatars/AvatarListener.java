package com.cyteria.flexiroam.features.avatars;

/**
 * Told when avatars that the app keeps change.
 */
public interface AvatarListener {

	void onAvatarUpdated(String userId);

	/**
	 * saveAvatar calls this after each write, not onAvatarUpdated.
	 */
	void onAvatarsUpdated();

	void onAvatarFailed(String id);
}
