package com.cyteria.flexiroam.registration.id;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action on the user field: a number alone signs up by SMS, otherwise the password is next.
 */
class UserIdActionListener implements TextView.OnEditorActionListener {

	final LoginFragment fragment;

	UserIdActionListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// In any mode but 1 the keyboard action only moves focus to the password field.
		if (fragment.loginMode.getMode() != 1) {
			return fragment.passwordView.requestFocus();
		}
		if (fragment.validateInput()) {
			fragment.submitRegistration(fragment.userIdView.getText().toString(), "");
		}
		// True consumes the action even when the input is invalid, so no default handling follows.
		return true;
	}
}
