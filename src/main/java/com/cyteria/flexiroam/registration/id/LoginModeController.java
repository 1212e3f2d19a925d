package com.cyteria.flexiroam.registration.id;

import android.view.View;

/**
 * The login form's mode: 1 a phone number (signs up by SMS), 2 another ID, 3 a number with its
 * password. The password rows show in modes 2 and 3, the country code in 1 and 3.
 */
class LoginModeController {

	final LoginFragment fragment;
	private int mode = 1;

	LoginModeController(LoginFragment fragment) {
		this.fragment = fragment;
	}

	void init() {
		fragment.updateLoginMode();
	}

	int getMode() {
		return mode;
	}

	void setMode(int mode) {
		this.mode = mode;
		int password = mode == 1 ? View.GONE : View.VISIBLE;
		fragment.passwordRow.setVisibility(password);
		fragment.passwordLostContainer.setVisibility(password);
		fragment.passwordButton.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
		// Mode 2 alone hides the country code row. The password button shows only in mode 1, where
		// the password rows are hidden.
		fragment.countryCodeRow.setVisibility(mode == 2 ? View.GONE : View.VISIBLE);
	}

	/** Whether the number may switch to password login. */
	void setEnabled(boolean enabled) {
		// Only enables the button; its visibility stays as the mode set it.
		fragment.passwordButton.setEnabled(enabled);
	}
}
