/*
 * Sign-up page for an ID and a password, with the selected country's calling code sent along. The
 * base class inflates the layout and the country spinner. This class binds the two fields and two
 * buttons, and a submit click validates both fields before RegistrationHandler starts the request.
 * Progress and results come back through a LoginViewHandler bound to this fragment.
 */
package com.cyteria.flexiroam.registration.id;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.registration.RegistrationBaseFragment;
import com.cyteria.flexiroam.registration.fragment.ModeSwitchListener;
import com.cyteria.flexiroam.util.StringUtils;
import com.cyteria.flexiroam.util.UsernameValidator;

/**
 * Sign-up with an ID (a user name or an e-mail address) and a password; the account is activated
 * by the link the service mails.
 */
public class EmailSignUpFragment extends RegistrationBaseFragment implements View.OnClickListener {

	private EditText userView;
	private EditText passwordView;
	private RegistrationHandler handler;

	@Override
	protected int getLayoutId() {
		return R.layout.registration_email_signup;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base view must be built first: it fills countrySpinner, countryAdapter and
		// progressView, which selectDefaultCountry and LoginViewHandler use.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		userView = (EditText) view.findViewById(R.id.email_signup_user);
		passwordView = (EditText) view.findViewById(R.id.email_signup_password);
		view.findViewById(R.id.email_signup_submit).setOnClickListener(this);
		view.findViewById(R.id.email_signup_switch_mode).setOnClickListener(this);
		handler = new RegistrationHandler(activity, new LoginViewHandler(this));
		selectDefaultCountry();
		return view;
	}

	@Override
	protected boolean validateInput() {
		boolean valid = true;
		// The validator returns a message id for every name, and only
		// set_username_msg_username_correct means the name passes.
		int message = UsernameValidator.getUsernameErrorMessage(userView.getText().toString());
		if (message != R.string.set_username_msg_username_correct) {
			userView.setError(getString(message));
			valid = false;
		}
		// Both checks always run, so an empty password and a bad name are both marked at once
		// instead of stopping at the first error.
		if (StringUtils.isEmpty(passwordView.getText().toString())) {
			passwordView.setError(getString(R.string.registration_cant_leave));
			valid = false;
		}
		return valid;
	}

	@Override
	public void onClick(View v) {
		// The hosting activity must implement ModeSwitchListener; any other click is the submit
		// button.
		if (v.getId() == R.id.email_signup_switch_mode) {
			((ModeSwitchListener) activity).switchMode();
		} else if (validateInput()) {
			// The calling code is read from the spinner at click time, without "+".
			handler.register(userView.getText().toString(), passwordView.getText().toString(), getCountryCode());
		}
	}
}
