/*
 * A ToastTask that shows the SMS API error message in the callback's fragment activity.
 */
package com.cyteria.flexiroam.registration.signup;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.registration.ToastTask;

class ApiErrorSmsSentTask extends ToastTask {

    ApiErrorSmsSentTask(RegistrationCallback callback) {
        super(callback.fragment.activity, R.string.registration_sms_api_error);
    }
}
