/*
 * Submits the login when the keyboard's action key is pressed in the password field, but only
 * after the form's input passes validation.
 */
package com.cyteria.flexiroam.registration.id;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action on the password field logs in.
 */
class PasswordActionListener implements TextView.OnEditorActionListener {

	final LoginFragment fragment;

	PasswordActionListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (fragment.validateInput()) {
			fragment.submitRegistration(fragment.userIdView.getText().toString(), fragment.passwordView.getText().toString());
		}
		// Every action is consumed, even when validation fails, so the keyboard's default handling
		// never runs.
		return true;
	}
}
