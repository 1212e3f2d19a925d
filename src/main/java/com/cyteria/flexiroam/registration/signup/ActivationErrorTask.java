/*
 * Returns the sign-up dialog to stage 2 after an activation error, the same stage that
 * SmsPendingTask shows.
 */
package com.cyteria.flexiroam.registration.signup;

class ActivationErrorTask implements Runnable {
    final RegistrationCallback callback;

    ActivationErrorTask(RegistrationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.signUpDialog.showStage(2);
    }
}
