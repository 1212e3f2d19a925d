package com.cyteria.flexiroam.registration.id;

import android.view.View;

/**
 * The password button: the number logs in with a password instead of signing up by SMS.
 */
class PasswordButtonListener implements View.OnClickListener {

	final LoginFragment fragment;

	PasswordButtonListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Mode 3 makes the password rows visible before the field takes focus.
		fragment.loginMode.setMode(3);
		fragment.passwordView.requestFocus();
	}
}
