package com.jalvatra.sip;

import com.cyteria.flexiroam.http.HttpPostClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * One account-state request of a VpsClient: a form POST of l and p, the reply handed back to it.
 */
class AccountStateRequest implements Runnable {

	final VpsClient client;

	AccountStateRequest(VpsClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		List params = new ArrayList(2);
		params.add(new BasicNameValuePair("l", client.account.getLogin()));
		params.add(new BasicNameValuePair("p", client.account.getPassword()));
		// The POST and the client's handling of the reply both run on the thread that calls run.
		client.onAccountState(new HttpPostClient().post(params, client.url));
	}
}
