package com.jalvatra.sip;

import com.cyteria.flexiroam.http.AuthHttpPostClient;
import com.jalvatra.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the messages that waited on the account's server while the phone was offline; each
 * comes in as if it had just been received.
 */
class OfflineMessagesFetchThread extends Thread {

	static final String URL = "https://voip.example/offline.ashx";

	private final SipCallState state;

	OfflineMessagesFetchThread(SipCallState state) {
		this.state = state;
	}

	@Override
	public void run() {
		try {
			// This blocks on the network, so it runs on this thread. The reply must be a JSON
			// array.
			JSONArray messages = new JSONArray(new AuthHttpPostClient().post(null, URL));
			Logger.debug("SiplinkHandler: " + messages.length() + " offline messages");
			for (int i = 0; i < messages.length(); i++) {
				JSONObject m = messages.getJSONObject(i);
				// contentType, from and body are required, while id may be missing. A missing
				// required field throws and drops the rest of the batch.
				SipMessageUtils.dispatchIncoming(state, new SipMessage(m.getString("contentType"),
						SipUri.parse(m.getString("from")), m.optString("id", null), m.getString("body")));
			}
		} catch (Exception e) {
			// Any failure is logged and ends the fetch; messages already dispatched stay
			// delivered.
			Logger.logException(e);
		}
	}
}
