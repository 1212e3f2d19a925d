/*
 * A ToastTask that shows the blacklisted-number message in the callback's fragment activity.
 */
package com.cyteria.flexiroam.registration.signup;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.registration.ToastTask;

class BlacklistedNumberSmsSentTask extends ToastTask {

    BlacklistedNumberSmsSentTask(RegistrationCallback callback) {
        super(callback.fragment.activity, R.string.registration_blacklisted_number);
    }
}
