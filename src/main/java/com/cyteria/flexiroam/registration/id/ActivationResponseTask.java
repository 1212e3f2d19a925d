package com.cyteria.flexiroam.registration.id;

import android.widget.Toast;

import com.cyteria.flexiroam.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reply to an activation link: the activated login goes into the form, for its password;
 * a short reply is a result code.
 */
class ActivationResponseTask implements Runnable {

	final LoginFragment fragment;
	final String response;

	ActivationResponseTask(LoginFragment fragment, String response) {
		this.fragment = fragment;
		this.response = response;
	}

	@Override
	public void run() {
		int message = R.string.registration_link_invalid;
		// Every reply of up to 3 characters shows the invalid-link message.
		if (response.length() > 3) {
			try {
				fragment.userIdView.setText(new JSONObject(response).getString("login"));
				fragment.passwordView.requestFocus();
				message = R.string.registration_activated;
			} catch (JSONException e) {
				// A long reply without a "login" field leaves the form unchanged.
				message = R.string.registration_connection_error;
			}
		}
		Toast.makeText(fragment.activity, message, Toast.LENGTH_LONG).show();
	}
}
