package com.cyteria.flexiroam.features.profile;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import com.jalvatra.util.Logger;

/**
 * Sets a first password off the UI thread and reports the outcome through the offer callback.
 */
class PasswordSetThread extends Thread {
	final PhoneNumberOfferService manager;
	final String password;

	PasswordSetThread(PhoneNumberOfferService offerService,
			String password) {
		super();
		this.manager = offerService;
		this.password = password;
	}

	@Override
	public void run() {
		// showLoading is called twice here, while hideLoading is called once at the end.
		manager.callback.showLoading();
		manager.callback.showLoading();

		// Capacity 1: the request carries only the new password.
		ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>(1);
		try {
			// The password is sent under "np", the same key the password change uses for the new
			// password.
			nvps.add(new BasicNameValuePair("np", password));
			String response = manager.postRequest(nvps);
			// Only "200" counts as set; every other body is unexpected.
			if ("200".equals(response)) {
				// The callback stores the password locally only after the server returned "200".
				manager.callback.onPasswordSet(password);
			} else {
				manager.callback.onUnexpectedResponse();
			}
		} catch (Exception e) {
			Logger.error("DidOfferProvider: error getting numbers array ", e);
			manager.callback.onRequestFailed();
		}

		// Reached on success, on failure and after an exception alike.
		manager.callback.hideLoading();

	}

}
