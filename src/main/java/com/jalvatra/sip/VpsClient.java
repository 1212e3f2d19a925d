package com.jalvatra.sip;

import com.jalvatra.account.Account;
import com.jalvatra.util.Logger;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the VPS account service: posts the account's login and password to the server's URL
 * and tells the listeners the balance ("bt") and the bonus info ("bonuses") of the JSON reply.
 */
public class VpsClient {

	/**
	 * A copy-on-write set keeps each listener once and allows removal while replies are delivered.
	 */
	private final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
	final Account account;
	final String url;

	public VpsClient(Account account, String url) {
		this.account = account;
		this.url = url;
	}

	public void addListener(AccountListener listener) {
		listeners.add(listener);
	}

	public void removeListener(AccountListener listener) {
		listeners.remove(listener);
	}

	/** Asks for the account state on a thread of its own; the listeners get it there. */
	public void requestAccountState() throws VpsException {
		// An empty login fails at once, before any thread starts.
		if (account.getLogin().length() == 0) {
			throw new VpsException("no account signed in");
		}
		new Thread(new AccountStateRequest(this)).start();
	}

	void onAccountState(String reply) {
		try {
			JSONObject state = new JSONObject(reply);
			Iterator iterator = listeners.iterator();
			while (iterator.hasNext()) {
				AccountListener listener = (AccountListener) iterator.next();
				// A reply without "bt" throws at the first listener, so no listener hears the
				// balance. "bonuses" is optional.
				listener.onBalance(this, state.getString("bt"));
				if (state.has("bonuses")) {
					listener.onBonusInfo(this, state.getString("bonuses"));
				}
			}
		} catch (JSONException e) {
			// The whole reply is logged with the parse error.
			Logger.error("VpsClient: unreadable account state " + reply, e);
		}
	}
}
