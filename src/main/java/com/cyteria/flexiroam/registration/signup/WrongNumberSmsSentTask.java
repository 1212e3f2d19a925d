/*
 * Hands ToastTask the sign-up fragment's activity, reached through the callback, and the
 * wrong-number text.
 */
package com.cyteria.flexiroam.registration.signup;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.registration.ToastTask;

class WrongNumberSmsSentTask extends ToastTask {

    WrongNumberSmsSentTask(RegistrationCallback callback) {
        super(callback.fragment.activity, R.string.registration_wrong_number);
    }
}
