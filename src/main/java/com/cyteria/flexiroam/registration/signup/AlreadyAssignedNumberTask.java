/*
 * A ToastTask that shows the number-already-assigned message in the callback's fragment activity.
 */
package com.cyteria.flexiroam.registration.signup;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.registration.ToastTask;

class AlreadyAssignedNumberTask extends ToastTask {

    AlreadyAssignedNumberTask(RegistrationCallback callback) {
        super(callback.fragment.activity, R.string.registration_number_assigned);
    }
}
