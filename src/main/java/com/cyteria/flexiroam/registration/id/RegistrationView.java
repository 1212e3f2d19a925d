package com.cyteria.flexiroam.registration.id;

/**
 * What a login or sign-up request tells its screen; called from the request's thread.
 */
public interface RegistrationView {

	void onRequestStarted();

	void onLoginSuccess();

	/** The account waits for its activation link. */
	void onRegistered();

	/**
	 * Called on the request's thread like the others; messageId selects the message.
	 */
	void onError(int messageId);
}
