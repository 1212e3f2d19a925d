/*
 * Acts on an SMS result: success moves the sign-up dialog to stage 2, and failure hands control to
 * the fragment's onSmsFailed.
 */
package com.cyteria.flexiroam.registration.signup;

class SmsStateTask implements Runnable {
    final RegistrationCallback callback;
    final Boolean state;

    SmsStateTask(RegistrationCallback callback, Boolean state) {
        this.callback = callback;
        this.state = state;
    }

    @Override
    public void run() {
        if (state) {
            callback.fragment.signUpDialog.showStage(2);
        } else {
            callback.fragment.onSmsFailed();
        }
    }
}
