/*
 * Shows one long toast whose text depends on the sent flag: a confirmation string when the
 * feedback was sent and an error string when it was not. It is posted through the fragment's
 * uiHandler.
 */
package com.cyteria.flexiroam.registration.signup;

import android.widget.Toast;

import com.cyteria.flexiroam.R;

/**
 * 
 * Show a toast telling whether feedback was sent
 * 
 */
class FeedbackSentTask implements Runnable {
    final RegistrationCallback callback;
    /**
     * The outcome is captured when the task is built, because the toast is shown later on the UI
     * thread.
     */
    final boolean sent;

    FeedbackSentTask(RegistrationCallback callback, boolean sent) {
        this.callback = callback;
        this.sent = sent;
    }

    @Override
    public void run() {
        Toast message;
        if (sent) {
            message = Toast.makeText(callback.fragment.activity,
                    callback.fragment.getText(R.string.registration_we_will_get), Toast.LENGTH_LONG);
        } else {
            message = Toast.makeText(callback.fragment.activity,
                    callback.fragment.getText(R.string.registration_we_will_get_error), Toast.LENGTH_LONG);
        }
        message.show();
    }
}
