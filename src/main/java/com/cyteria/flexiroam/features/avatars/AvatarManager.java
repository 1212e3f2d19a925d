package com.cyteria.flexiroam.features.avatars;

/**
 * The contacts' avatars; runs while the SIP manager is open.
 */
public class AvatarManager {

	public void start() {
	}

	public void stop() {
	}
}
