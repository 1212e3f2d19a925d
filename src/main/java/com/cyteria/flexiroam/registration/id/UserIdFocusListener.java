package com.cyteria.flexiroam.registration.id;

import android.view.View;

/**
 * Leaving the user field picks the country of a number typed with its calling code.
 */
class UserIdFocusListener implements View.OnFocusChangeListener {

	final LoginFragment fragment;

	UserIdFocusListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The country is picked only once the field loses focus in number mode, not on every
		// keystroke.
		if (!hasFocus && fragment.isNumberMode()) {
			fragment.selectCountryForNumber();
		}
	}
}
