package com.cyteria.flexiroam.registration.id;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing in the user field: digits make a phone number login, anything else an ID login.
 */
class UserIdTextWatcher implements TextWatcher {

	final LoginFragment fragment;

	UserIdTextWatcher(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only digits, spaces, '+', '(', ')' and '-' give 1, and an empty field does too. For
		// example, "+44 (20)" gives 1 and "a1" gives 2.
		fragment.loginType = s.toString().matches("[+0-9 ()-]*") ? 1 : 2;
		fragment.updateLoginMode();
	}
}
