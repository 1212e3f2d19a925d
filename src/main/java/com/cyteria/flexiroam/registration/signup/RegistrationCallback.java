/*
 * Receives RegistrationListener events during phone sign-up and turns most of them into small
 * Runnable tasks posted to the SignUpFragment's uiHandler, each with a name string as its tag.
 * Every task gets this callback and reaches the fragment through its fragment field.
 * registrationComplete runs directly on the calling thread instead of being posted.
 * requestStarted, requestFinished and registrationCancelled do nothing.
 */
package com.cyteria.flexiroam.registration.signup;

/**
 * 
 * Callback handling registration for signup phone flow
 * 
 */
class RegistrationCallback implements RegistrationListener {

    /**
     * Package-visible so that the posted tasks can reach the fragment's dialog, handler and login
     * methods.
     */
    final SignUpFragment fragment;

    RegistrationCallback(SignUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accountAlreadyExists(final String idd, final String countryCode, final String phoneNumber, final String password) {
        // The constructor takes the phone number and password before the idd and country code,
        // which is a different order from this method's parameters.
        fragment.uiHandler.post(new ExistingAccountLoginTask(this, phoneNumber, password, idd, countryCode),
                "onAccountAlreadyExists");
    }

    @Override
    public void badlyDeactivatedAccount() {
        fragment.uiHandler.post(new BadlyDeactivatedAccountTask(this), "onBadlyDeactivatedAccount");
    }

    @Override
    public void apiErrorSmsSent() {
        fragment.uiHandler.post(new ApiErrorSmsSentTask(this), "onApiErrorSmsSentError");
    }

    @Override
    public void wrongNumberSmsSent() {
        fragment.uiHandler.post(new WrongNumberSmsSentTask(this), "onWrongNumberSmsSentError");
    }

    @Override
    public void blacklistedNumberSmsSent() {
        fragment.uiHandler.post(new BlacklistedNumberSmsSentTask(this), "onBlacklistedNumberSmsSentError");
    }

    @Override
    public void connectionError() {
        fragment.uiHandler.post(new ConnectionErrorTask(this), "onConnectionError");
    }

    @Override
    public void requestStarted() {
    }

    @Override
    public void requestFinished() {
    }

    @Override
    public void tooManySmsRequests() {
        fragment.uiHandler.post(new TooManySmsRequestsTask(this), "onTooManySmsRequests");
    }

    @Override
    public void wrongAuthorizationCode() {
        fragment.uiHandler.post(new WrongAuthorizationCodeTask(this), "onWrongAuthorizationCode");
    }

    @Override
    public void tooManyAuthorizationAttempts() {
        fragment.uiHandler.post(new TooManyAuthorizationAttemptsTask(this), "onTooManyAuthorizationAttempts");
    }

    @Override
    public void smsState(final Boolean success) {
        fragment.uiHandler.post(new SmsStateTask(this, success), "onSmsState");
    }

    @Override
    public void smsPending() {
        fragment.uiHandler.post(new SmsPendingTask(this), "onSmsPending");
    }

    @Override
    public void accountActivated(final String idd, final String countryCode, final String phoneNumber, final String password) {
        // Uses the same argument order as ExistingAccountLoginTask, but leads to a new-account
        // login.
        fragment.uiHandler.post(new AccountActivatedTask(this, phoneNumber, password, idd, countryCode),
                "onAccountActivated");
    }

    @Override
    public void registrationComplete() {
        // Set before finishRegistration, so the flag already reads true while that method runs.
        fragment.registrationDone = true;
        // Called on whatever thread delivers the event, not through uiHandler like the other
        // events.
        fragment.finishRegistration();
    }

    @Override
    public void feedbackSent(final boolean sentSuccessfully) {
        fragment.uiHandler.post(new FeedbackSentTask(this, sentSuccessfully), "onFeedbackSent");
    }

    @Override
    public void callbackStarted() {
        fragment.uiHandler.post(new CallbackStartedTask(this), "onCallbackStarted");
    }

    @Override
    public void accountActivationError() {
        fragment.uiHandler.post(new ActivationErrorTask(this), "onAccountActivationError");
    }

    @Override
    public void alreadyExistNumberError() {
        fragment.uiHandler.post(new AlreadyExistNumberTask(this), "onAlreadyExistNumberError");
    }

    @Override
    public void alreadyAssignedNumberError() {
        fragment.uiHandler.post(new AlreadyAssignedNumberTask(this), "onAlreadyAssignedNumberError");
    }

    @Override
    public void registrationCancelled() {
    }
}
