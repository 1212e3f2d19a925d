package com.cyteria.flexiroam.registration.signup;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.registration.ToastTask;

/**
 * Tells the user: The service could not be reached.
 */
class ConnectionErrorTask extends ToastTask {

    ConnectionErrorTask(RegistrationCallback callback) {
        super(callback.fragment.activity, R.string.registration_connection_error);
    }
}
