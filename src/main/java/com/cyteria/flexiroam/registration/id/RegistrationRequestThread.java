/*
 * Sends a registration request on its own thread with the handler's registration parameters and
 * registration URL. Every reply, including the error response substituted for an empty reply or an
 * exception, goes to onRegistrationResponse. Unlike the login thread, this one does not split the
 * reply by its length.
 */
package com.cyteria.flexiroam.registration.id;

import java.util.List;

import com.cyteria.flexiroam.http.HttpPostClient;
import com.cyteria.flexiroam.util.StringUtils;
import com.jalvatra.util.Logger;

class RegistrationRequestThread extends Thread {
	final RegistrationHandler handler;
	final String userId;
	final String password;
	final String countryCode;

	RegistrationRequestThread(RegistrationHandler handler, String userId, String password,
			String countryCode) {
		this.handler = handler;
		this.userId = userId;
		this.password = password;
		this.countryCode = countryCode;
	}

	@Override
	public void run() {
		List nvps = handler.buildRegistrationParams(userId, password, countryCode);
		Logger.info("RegistrationHandler: id registration " + userId);
		// Called on this worker thread, before the network post starts.
		handler.view.onRequestStarted();
		final HttpPostClient client = new HttpPostClient();
		String response = null;
		try {
			response = client.post(nvps, handler.registrationUrl);
			if (StringUtils.isEmpty(response))
				response = handler.getErrorResponse();
		} catch (Exception e) {
			Logger.error(
					"Error sending registration by id request ", e);
			response = handler.getErrorResponse();
		}
		// Receives the same user, password and country that were sent, so the handler can act on
		// them.
		handler.onRegistrationResponse(response, userId, password, countryCode);

	}
}
