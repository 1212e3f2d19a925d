/*
 * Clears the password field's error mark when the field gains focus; losing focus leaves the field
 * as it is.
 */
package com.cyteria.flexiroam.registration.id;

import android.view.View;

/**
 * Entering the password field clears its error mark.
 */
class PasswordFocusListener implements View.OnFocusChangeListener {

	final LoginFragment fragment;

	PasswordFocusListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			fragment.passwordView.setError(null);
		}
	}
}
