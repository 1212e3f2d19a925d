/*
 * A ToastTask that shows the number-already-exists message in the callback's fragment activity.
 */
package com.cyteria.flexiroam.registration.signup;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.registration.ToastTask;

class AlreadyExistNumberTask extends ToastTask {

    AlreadyExistNumberTask(RegistrationCallback callback) {
        super(callback.fragment.activity, R.string.registration_number_exists);
    }
}
