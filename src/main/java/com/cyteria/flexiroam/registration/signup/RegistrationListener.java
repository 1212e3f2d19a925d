/*
 * Receives each outcome of a phone sign-up, one method per reply kind or result code, called from
 * RegistrationManager's main-looper handler.
 */
package com.cyteria.flexiroam.registration.signup;

/**
 * The results of a phone sign-up, as RegistrationManager reports them on the UI thread.
 */
public interface RegistrationListener {

	/**
	 * The calling code is the one given to register; the phone, password and idd come from the
	 * activation reply.
	 */
	void accountAlreadyExists(String idd, String countryCode, String phoneNumber, String password);

	void badlyDeactivatedAccount();

	void apiErrorSmsSent();

	void wrongNumberSmsSent();

	void blacklistedNumberSmsSent();

	void connectionError();

	void requestStarted();

	void requestFinished();

	void tooManySmsRequests();

	void wrongAuthorizationCode();

	void tooManyAuthorizationAttempts();

	/**
	 * True only when the reported state is "sent"; a "pending" state goes to smsPending instead.
	 */
	void smsState(Boolean success);

	void smsPending();

	void accountActivated(String idd, String countryCode, String phoneNumber, String password);

	void registrationComplete();

	void feedbackSent(boolean sentSuccessfully);

	void callbackStarted();

	void accountActivationError();

	void alreadyExistNumberError();

	void alreadyAssignedNumberError();

	void registrationCancelled();
}
