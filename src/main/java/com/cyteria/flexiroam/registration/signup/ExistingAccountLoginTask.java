/*
 * Logs in to an account that already exists for the number: the fragment derives the password,
 * then starts an existing-account login with an empty fourth argument. It also records a "Login"
 * tracking event. It mirrors AccountActivatedTask except for the login method called and the event
 * name.
 */
package com.cyteria.flexiroam.registration.signup;

import com.cyteria.flexiroam.util.EventTracker;

/**
 * 
 * Attempt login using existing account
 * 
 */
class ExistingAccountLoginTask implements Runnable {
    final RegistrationCallback callback;
    final String phoneNumber;
    final String password;
    final String idd;
    final String countryCode;

    ExistingAccountLoginTask(RegistrationCallback callback, String phoneNumber, String password, String idd, String countryCode) {
        this.callback = callback;
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.idd = idd;
        this.countryCode = countryCode;
    }

    @Override
    public void run() {
        // The password goes through the same derivation as in AccountActivatedTask before it is
        // used.
        final String defaultPassword = callback.fragment.getDefaultPassword(phoneNumber, password);
        callback.fragment.loginExistingAccount(idd, countryCode, phoneNumber, "",
                defaultPassword);
        EventTracker.trackEvent(callback.fragment.getActivity(), "Login", "1");
    }
}
