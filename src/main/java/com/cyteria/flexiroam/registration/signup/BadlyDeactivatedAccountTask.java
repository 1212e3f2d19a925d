/*
 * A ToastTask that shows the badly-deactivated-account message in the callback's fragment
 * activity.
 */
package com.cyteria.flexiroam.registration.signup;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.registration.ToastTask;

class BadlyDeactivatedAccountTask extends ToastTask {

    BadlyDeactivatedAccountTask(RegistrationCallback callback) {
        super(callback.fragment.activity, R.string.registration_badly_deactivated);
    }
}
