/*
 * Receives the results of an SMS sign-up started from the login page. Progress is shown in one
 * SignUpDialog, created on first use, and errors are shown as long toasts posted through the
 * fragment's uiHandler. Once the service returns the account, the page switches to
 * number-and-password mode and submits the login itself.
 */
package com.cyteria.flexiroam.registration.id;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.registration.ToastTask;
import com.cyteria.flexiroam.registration.signup.RegistrationListener;
import com.cyteria.flexiroam.registration.signup.SignUpDialog;

/**
 * A number typed on the login page without a password signs up by SMS: the code goes into the
 * sign-up dialog, and the activated account logs in with the number and its password.
 */
class LoginRegistrationCallback implements RegistrationListener {

	final LoginFragment fragment;
	private SignUpDialog dialog;

	LoginRegistrationCallback(LoginFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The dialog is built lazily on the first stage and reused after that, so every stage change
	 * updates the same dialog.
	 */
	private void showStage(int stage) {
		if (dialog == null) {
			dialog = new SignUpDialog(fragment.activity, fragment.registrationManager);
		}
		dialog.showStage(stage);
	}

	private void showMessage(int messageId) {
		// The toast is posted through uiHandler under the tag "showMessage", so it runs on the
		// main looper.
		fragment.uiHandler.post(new ToastTask(fragment.activity, messageId), "showMessage");
	}

	/**
	 * Mode 3 shows the password row before the password is filled in, so the form matches what is
	 * being submitted.
	 */
	private void login(String phoneNumber, String password) {
		fragment.loginMode.setMode(3);
		fragment.passwordView.setText(password);
		fragment.submitRegistration(phoneNumber, password);
	}

	@Override
	public void accountAlreadyExists(String idd, String countryCode, String phoneNumber, String password) {
		// An existing account and a new one are treated the same: the reply's phone and password
		// log in.
		login(phoneNumber, password);
	}

	@Override
	public void accountActivated(String idd, String countryCode, String phoneNumber, String password) {
		login(phoneNumber, password);
	}

	@Override
	public void registrationComplete() {
		// RegistrationManager calls this right after accountAlreadyExists or accountActivated, so
		// the login is already submitted when the dialog closes.
		dialog.dismiss();
	}

	@Override
	public void smsState(Boolean success) {
		// Stage 2 for a sent SMS, stage 3 for any other state.
		showStage(success.booleanValue() ? 2 : 3);
	}

	@Override
	public void smsPending() {
		showStage(2);
	}

	@Override
	public void accountActivationError() {
		showStage(2);
	}

	@Override
	public void callbackStarted() {
		showMessage(R.string.registration_callback_started);
		// The toast is posted first, then the dialog moves to stage 7.
		showStage(7);
	}

	@Override
	public void feedbackSent(boolean sentSuccessfully) {
		showMessage(sentSuccessfully ? R.string.registration_we_will_get : R.string.registration_we_will_get_error);
	}

	@Override
	public void badlyDeactivatedAccount() {
		showMessage(R.string.registration_badly_deactivated);
	}

	@Override
	public void apiErrorSmsSent() {
		showMessage(R.string.registration_sms_api_error);
	}

	@Override
	public void wrongNumberSmsSent() {
		showMessage(R.string.registration_wrong_number);
	}

	@Override
	public void blacklistedNumberSmsSent() {
		showMessage(R.string.registration_blacklisted_number);
	}

	@Override
	public void connectionError() {
		showMessage(R.string.registration_connection_error);
	}

	@Override
	public void tooManySmsRequests() {
		showMessage(R.string.registration_too_many_sms);
	}

	@Override
	public void wrongAuthorizationCode() {
		showMessage(R.string.registration_wrong_code);
	}

	@Override
	public void tooManyAuthorizationAttempts() {
		showMessage(R.string.registration_too_many_attempts);
	}

	@Override
	public void alreadyExistNumberError() {
		showMessage(R.string.registration_number_exists);
	}

	@Override
	public void alreadyAssignedNumberError() {
		showMessage(R.string.registration_number_assigned);
	}

	/**
	 * Progress is shown by the dialog and RegistrationManager's progress view, so start, finish
	 * and cancel need no action here.
	 */
	@Override
	public void requestStarted() {
	}

	@Override
	public void requestFinished() {
	}

	@Override
	public void registrationCancelled() {
	}
}
