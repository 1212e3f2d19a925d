package com.cyteria.flexiroam.registration.signup;

import android.os.Handler;

import com.cyteria.flexiroam.http.HttpPostClient;
import com.cyteria.flexiroam.util.StringUtils;

import java.util.List;

/**
 * Posts one step of the phone sign-up and hands the action and its reply back to the manager's
 * handler; no reply counts as code "-1".
 */
class SignUpRequestThread extends Thread {

	final Handler handler;
	final String action;
	final List params;

	SignUpRequestThread(Handler handler, String action, List params) {
		this.handler = handler;
		this.action = action;
		this.params = params;
	}

	@Override
	public void run() {
		// Posted off the UI thread; only the message send touches the handler.
		String response = new HttpPostClient().post(params, RegistrationManager.URL);
		// An empty reply becomes "-1", which the manager reads as a result code and reports as a
		// connection error, or as failed feedback.
		handler.obtainMessage(0, new String[] {action, StringUtils.isEmpty(response) ? "-1" : response}).sendToTarget();
	}
}
