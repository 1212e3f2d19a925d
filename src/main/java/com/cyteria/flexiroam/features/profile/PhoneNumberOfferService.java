package com.cyteria.flexiroam.features.profile;

import android.content.Context;

import com.cyteria.flexiroam.http.AuthHttpPostClient;
import com.jalvatra.util.Logger;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class PhoneNumberOfferService{

	private Context context;
	OfferCallback callback;

	public PhoneNumberOfferService(Context context, OfferCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * All operations post to the same endpoint; only the parameter list tells them apart, and a
	 * null list is what the offer fetch sends.
	 */
	public String postRequest(ArrayList<BasicNameValuePair> nvps) {
		AuthHttpPostClient client = new AuthHttpPostClient();
		String res = client.post(nvps, "https://voip.example/scp.ashx");
		Logger.debug("UsserPasswordManager response: " + res);
		return res;
	}

	/**
	 * Each request runs on its own new thread, so callbacks arrive off the UI thread.
	 */
	public void fetchOffer() {
		new OfferFetchThread(this).start();
	}

	public void changePassword(String oldPassword, String newPassword) {
		new PasswordChangeThread(this, oldPassword, newPassword).start();
	}

	public void setPassword(String password) {
		new PasswordSetThread(this, password).start();
	}

}
