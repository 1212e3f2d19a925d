/*
 * Sends a login request on its own thread and reports the outcome to the RegistrationHandler that
 * created it. Every callback, including onRequestStarted, runs on this worker thread rather than
 * the UI thread.
 */
package com.cyteria.flexiroam.registration.id;

import java.util.List;

import com.cyteria.flexiroam.http.HttpPostClient;
import com.cyteria.flexiroam.util.StringUtils;
import com.jalvatra.util.Logger;

class LoginRequestThread extends Thread {
	final RegistrationHandler handler;
	final String userId;
	final String password;
	final String countryCode;

	LoginRequestThread(RegistrationHandler handler, String userId, String password,
			String countryCode) {
		this.handler = handler;
		this.userId = userId;
		this.password = password;
		this.countryCode = countryCode;
	}

	@Override
	public void run() {
		List nvps = handler.buildLoginParams(userId, password);
		Logger.info("RegistrationHandler: id login " + userId);
		handler.view.onRequestStarted();
		final HttpPostClient client = new HttpPostClient();
		String response = null;
		try {
			response = client.post(nvps, handler.loginUrl);
			// An empty reply is replaced with the handler's error response, as is any exception
			// from the post.
			if (StringUtils.isEmpty(response))
				response = handler.getErrorResponse();
		} catch (Exception e) {
			Logger.error(
					"Error sending login by id request ", e);
			response = handler.getErrorResponse();
		}
		// short responses are result codes
		if (response.length() > 3)
			handler.onLoginResponse(response, userId, password, countryCode);
		else
			handler.onLoginErrorCode(response, userId, password, countryCode);
	}
}
