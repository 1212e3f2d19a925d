/*
 * Drives a phone-number sign-up against one endpoint, with the action field saying what is wanted:
 * sms, activate, callback or feedback. register stores the number and calling code that every
 * later request sends, so it must be called first. Each request shows the progress view, tells the
 * listener it started and runs on a SignUpRequestThread. The reply comes back through a
 * main-looper Handler, where handleMessage hides the progress view. It then maps a short reply to
 * a result code, or reads a longer reply as JSON, and calls the matching listener method.
 */
package com.cyteria.flexiroam.registration.signup;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.jalvatra.util.Logger;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Signs a phone number up: the service sends a code by SMS (or calls with it), the code activates
 * the account. Replies of up to 3 characters are result codes; results reach the listener on the
 * UI thread.
 */
public class RegistrationManager implements Handler.Callback {

	static final String URL = "https://service.example/signup.ashx";

	final Activity activity;
	final RegistrationListener listener;
	/**
	 * A main-looper Handler with this class as its callback, so every listener call from
	 * handleMessage runs on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper(), this);
	private View progressView;
	/**
	 * Set only by register; until then every request sends null for number and cc.
	 */
	private String number;
	private String countryCode;

	public RegistrationManager(Activity activity, RegistrationListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void setProgressView(View progressView) {
		this.progressView = progressView;
	}

	/** Asks for the SMS with the code for this number, given with its calling code. */
	public void register(String number, String countryCode) {
		this.number = number;
		this.countryCode = countryCode;
		send("sms", null);
	}

	public void activate(String code) {
		send("activate", code);
	}

	public void requestCallback() {
		send("callback", null);
	}

	/** Tells the service that no code arrived. */
	public void sendFeedback() {
		send("feedback", null);
	}

	private void send(String action, String code) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("action", action));
		params.add(new BasicNameValuePair("number", number));
		params.add(new BasicNameValuePair("cc", countryCode));
		// Only the activate action passes a code, so only it sends the code field.
		if (code != null) {
			params.add(new BasicNameValuePair("code", code));
		}
		// The progress view is optional; it is shown here and hidden again in handleMessage.
		if (progressView != null) {
			progressView.setVisibility(View.VISIBLE);
		}
		listener.requestStarted();
		new SignUpRequestThread(handler, action, params).start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The message's obj is read as a String array holding the action first and the raw reply
		// second.
		String action = ((String[]) msg.obj)[0];
		String response = ((String[]) msg.obj)[1];
		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}
		listener.requestFinished();
		// For example "429" goes to onErrorCode, while a JSON body of any length above 3 is parsed
		// below.
		if (response.length() <= 3) {
			onErrorCode(action, response);
			return true;
		}
		try {
			JSONObject reply = new JSONObject(response);
			if ("sms".equals(action)) {
				String state = reply.getString("sms");
				if ("pending".equals(state)) {
					listener.smsPending();
				} else {
					// A state other than pending reports true only for "sent"; for example
					// {"sms":"failed"} gives smsState(false).
					listener.smsState(Boolean.valueOf("sent".equals(state)));
				}
			} else if ("activate".equals(action)) {
				String phone = reply.getString("phone");
				String password = reply.getString("password");
				// Either branch is followed by registrationComplete, and both pass the stored
				// calling code, not one from the reply.
				if (reply.getBoolean("existing")) {
					listener.accountAlreadyExists(reply.getString("idd"), countryCode, phone, password);
				} else {
					listener.accountActivated(reply.getString("idd"), countryCode, phone, password);
				}
				listener.registrationComplete();
			} else if ("callback".equals(action)) {
				listener.callbackStarted();
			} else {
				// Any action not matched above, in practice feedback, counts as sent once its
				// reply parses as JSON.
				listener.feedbackSent(true);
			}
		} catch (JSONException e) {
			Logger.error("RegistrationManager: bad reply to " + action, e);
			listener.connectionError();
		}
		return true;
	}

	private void onErrorCode(String action, String code) {
		// Checked before the codes: a feedback request reports feedbackSent(false) whatever its
		// code is.
		if ("feedback".equals(action)) {
			listener.feedbackSent(false);
		} else if ("400".equals(code)) {
			listener.wrongNumberSmsSent();
		} else if ("401".equals(code)) {
			listener.wrongAuthorizationCode();
		} else if ("403".equals(code)) {
			listener.blacklistedNumberSmsSent();
		} else if ("404".equals(code)) {
			listener.accountActivationError();
		} else if ("409".equals(code)) {
			listener.alreadyExistNumberError();
		} else if ("410".equals(code)) {
			listener.badlyDeactivatedAccount();
		} else if ("423".equals(code)) {
			listener.alreadyAssignedNumberError();
		} else if ("429".equals(code)) {
			// The same code means too many code attempts when activating, and too many SMS
			// requests for any other action.
			if ("activate".equals(action)) {
				listener.tooManyAuthorizationAttempts();
			} else {
				listener.tooManySmsRequests();
			}
		} else if ("500".equals(code)) {
			listener.apiErrorSmsSent();
		} else {
			listener.connectionError();
		}
	}
}
