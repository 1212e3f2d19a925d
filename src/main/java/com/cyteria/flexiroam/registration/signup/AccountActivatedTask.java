/*
 * Logs in to the account that was just activated: the fragment derives the password from the phone
 * number and the given password, then starts a new-account login with an empty fourth argument. It
 * also records a "Sign up new account" tracking event. RegistrationCallback posts it through the
 * fragment's uiHandler.
 */
package com.cyteria.flexiroam.registration.signup;

import com.cyteria.flexiroam.util.EventTracker;

/**
 * 
 * Attempt login after activation was successful
 * 
 */
class AccountActivatedTask implements Runnable {
    final RegistrationCallback callback;
    final String phoneNumber;
    final String password;
    final String idd;
    final String countryCode;

    AccountActivatedTask(RegistrationCallback callback, String phoneNumber, String password, String idd, String countryCode) {
        this.callback = callback;
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.idd = idd;
        this.countryCode = countryCode;
    }

    @Override
    public void run() {
        // Derived from the phone number and the given password rather than the raw password alone.
        final String defaultPassword = callback.fragment.getDefaultPassword(phoneNumber, password);
        callback.fragment.loginNewAccount(idd, countryCode, phoneNumber, "",
                defaultPassword);
        EventTracker.trackEvent(callback.fragment.getActivity(), "Sign up new account", "1");
    }
}
