package com.cyteria.flexiroam.registration.signup;

/**
 * 
 * Transition dialog to next stage as SMS went through
 * 
 */
class SmsPendingTask implements Runnable {
    final RegistrationCallback callback;

    SmsPendingTask(RegistrationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Same stage 2 that SmsStateTask shows on success.
        callback.fragment.signUpDialog.showStage(2);
    }
}
