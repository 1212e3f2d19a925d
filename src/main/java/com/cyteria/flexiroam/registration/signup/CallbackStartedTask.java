/*
 * Shows a long toast that the callback has started and moves the sign-up dialog to stage 7; it is
 * posted through the fragment's uiHandler.
 */
package com.cyteria.flexiroam.registration.signup;

import android.widget.Toast;

import com.cyteria.flexiroam.R;

class CallbackStartedTask implements Runnable {
    final RegistrationCallback callback;

    CallbackStartedTask(RegistrationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.fragment.activity,
                callback.fragment.getText(R.string.registration_callback_started), Toast.LENGTH_LONG).show();
        callback.fragment.signUpDialog.showStage(7);
    }
}
