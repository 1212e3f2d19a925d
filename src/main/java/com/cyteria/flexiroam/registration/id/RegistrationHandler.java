/*
 * Sends ID logins and sign-ups to the service, each on its own request thread, and reports the
 * outcome through a RegistrationView. Replies of up to 3 characters are result codes, turned into
 * message ids by getErrorMessage. A longer reply is read as JSON: for a login its "login" field is
 * saved with the typed password, and for a sign-up any longer reply means the activation mail was
 * sent.
 */
package com.cyteria.flexiroam.registration.id;

import android.app.Activity;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.VippieApplication;
import com.jalvatra.util.Logger;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Logs in and signs up by ID against the service: a reply of up to 3 characters is a result code,
 * a longer one the account as JSON.
 */
public class RegistrationHandler {

	final Activity activity;
	final RegistrationView view;
	final String loginUrl = "https://service.example/login.ashx";
	final String registrationUrl = "https://service.example/register.ashx";

	public RegistrationHandler(Activity activity, RegistrationView view) {
		this.activity = activity;
		this.view = view;
	}

	public void login(String login, String password, String countryCode) {
		// Returns at once; the reply arrives later on the new thread, so the view must accept
		// calls from any thread.
		new LoginRequestThread(this, login, password, countryCode).start();
	}

	public void register(String userId, String password, String countryCode) {
		new RegistrationRequestThread(this, userId, password, countryCode).start();
	}

	/**
	 * Posts l for the user and p for the password; raw List types are used with BasicNameValuePair
	 * entries.
	 */
	List buildLoginParams(String userId, String password) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("l", userId));
		params.add(new BasicNameValuePair("p", password));
		return params;
	}

	List buildRegistrationParams(String userId, String password, String countryCode) {
		// A sign-up sends the login fields plus c, in the order l, p, c.
		List params = buildLoginParams(userId, password);
		params.add(new BasicNameValuePair("c", countryCode));
		return params;
	}

	String getErrorResponse() {
		// This code matches none of getErrorMessage's cases, so it is shown as a connection error.
		return "-1";
	}

	void onLoginResponse(String response, String userId, String password, String countryCode) {
		try {
			// The saved name is the one the service returns, not the typed one, paired with the
			// typed password.
			String login = new JSONObject(response).getString("login");
			VippieApplication.getAccountSettings().saveAccount(login, password);
			view.onLoginSuccess();
		} catch (JSONException e) {
			Logger.error("RegistrationHandler: bad login reply", e);
			view.onError(R.string.registration_connection_error);
		}
	}

	void onLoginErrorCode(String response, String userId, String password, String countryCode) {
		view.onError(getErrorMessage(response));
	}

	void onRegistrationResponse(String response, String userId, String password, String countryCode) {
		// For example, "409" is a code and shows user_exists, while any JSON reply longer than 3
		// characters counts as registered.
		if (response.length() > 3) {
			view.onRegistered();
		} else {
			view.onError(getErrorMessage(response));
		}
	}

	/**
	 * Maps 400, 401, 403, 404 and 409 to their messages; any other string, including "-1", falls
	 * back to the connection error.
	 */
	static int getErrorMessage(String code) {
		if ("400".equals(code)) {
			return R.string.registration_username_incorect;
		} else if ("401".equals(code)) {
			return R.string.registration_wrong_password;
		} else if ("403".equals(code)) {
			return R.string.registration_not_activated;
		} else if ("404".equals(code)) {
			return R.string.registration_user_unknown;
		} else if ("409".equals(code)) {
			return R.string.registration_user_exists;
		}
		return R.string.registration_connection_error;
	}
}
