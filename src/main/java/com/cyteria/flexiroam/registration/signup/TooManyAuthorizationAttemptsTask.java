/*
 * Hands ToastTask the sign-up fragment's activity, reached through the callback, and the
 * too-many-authorization-attempts text.
 */
package com.cyteria.flexiroam.registration.signup;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.registration.ToastTask;

class TooManyAuthorizationAttemptsTask extends ToastTask {

    TooManyAuthorizationAttemptsTask(RegistrationCallback callback) {
        super(callback.fragment.activity, R.string.registration_too_many_attempts);
    }
}
