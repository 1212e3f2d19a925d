/*
 * A ToastTask that shows the connection error message in the callback's fragment activity.
 */
package com.cyteria.flexiroam.registration.signup;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.registration.ToastTask;

class ConnectionErrorTask extends ToastTask {

    ConnectionErrorTask(RegistrationCallback callback) {
        super(callback.fragment.activity, R.string.registration_connection_error);
    }
}
