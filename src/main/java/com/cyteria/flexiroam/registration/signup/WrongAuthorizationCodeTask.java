/*
 * Hands ToastTask the sign-up fragment's activity, reached through the callback, and the
 * wrong-authorization-code text.
 */
package com.cyteria.flexiroam.registration.signup;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.registration.ToastTask;

class WrongAuthorizationCodeTask extends ToastTask {

    WrongAuthorizationCodeTask(RegistrationCallback callback) {
        super(callback.fragment.activity, R.string.registration_wrong_code);
    }
}
