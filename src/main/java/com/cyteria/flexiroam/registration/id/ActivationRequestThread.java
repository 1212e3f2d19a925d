package com.cyteria.flexiroam.registration.id;

import com.cyteria.flexiroam.http.HttpPostClient;
import com.cyteria.flexiroam.util.StringUtils;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the code of an activation link to the service and hands the reply to the login page.
 */
class ActivationRequestThread extends Thread {

	static final String URL = "https://service.example/activate.ashx";

	final LoginFragment fragment;
	final String code;

	ActivationRequestThread(LoginFragment fragment, String code) {
		this.fragment = fragment;
		this.code = code;
	}

	@Override
	public void run() {
		List params = new ArrayList();
		// A null code is sent as an empty value, not left out.
		params.add(new BasicNameValuePair("code", code == null ? "" : code));
		String response = new HttpPostClient().post(params, URL);
		// An empty reply becomes "-1", which is 3 characters or fewer and so counts as a result
		// code.
		fragment.handleActivationResponse(StringUtils.isEmpty(response) ? "-1" : response);
	}
}
