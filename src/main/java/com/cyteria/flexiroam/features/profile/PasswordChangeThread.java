/*
 * Background request that changes the password. It posts the old password as "op" and the new one
 * as "np" through the shared service. It reports exactly one outcome to the callback between
 * showLoading and hideLoading.
 */
package com.cyteria.flexiroam.features.profile;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import com.jalvatra.util.Logger;

class PasswordChangeThread extends Thread {
	final PhoneNumberOfferService manager;
	final String oldPassword;
	final String newPassword;

	PasswordChangeThread(PhoneNumberOfferService offerService, String oldPass,
			String newPass) {
		super();
		this.manager = offerService;
		this.oldPassword = oldPass;
		this.newPassword = newPass;
	}

	@Override
	public void run() {
		manager.callback.showLoading();
		ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>(2);
		try {
			nvps.add(new BasicNameValuePair("op", oldPassword));
			nvps.add(new BasicNameValuePair("np", newPassword));
			String res = manager.postRequest(nvps);
			// "200" means changed and returns the new password; "440" means the old password was
			// wrong; "439" means the new one was rejected; any other body, including null, counts
			// as unexpected.
			if ("200".equals(res)) {
				manager.callback.onPasswordChanged(newPassword);
			} else if ("440".equals(res)) {
				manager.callback.onOldPasswordWrong();
			} else if ("439".equals(res)) {
				manager.callback.onPasswordRejected();
			} else
				manager.callback.onUnexpectedResponse();
		} catch (Exception e) {
			// Any exception ends in onRequestFailed, and execution still reaches hideLoading.
			Logger.error("DidOfferProvider: error getting numbers array ", e);
			manager.callback.onRequestFailed();
		}

		manager.callback.hideLoading();

	}

}
