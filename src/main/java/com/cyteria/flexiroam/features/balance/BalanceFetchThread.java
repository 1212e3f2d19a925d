/*
 * Background thread that posts the account's login and password as form fields to the billing
 * balance endpoint and hands the reply to the owning VippieBalanceService for parsing.
 */
package com.cyteria.flexiroam.features.balance;

import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.http.HttpPostClient;
import com.jalvatra.account.Account;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class BalanceFetchThread extends Thread {

	final VippieBalanceService owner;

	BalanceFetchThread(VippieBalanceService service) {
		owner = service;
	}

	@Override
	public void run() {
		HttpPostClient client = new HttpPostClient();

		Account account = VippieApplication.getAccountSettings();
		List nameValuePairs = new ArrayList(2);
		nameValuePairs.add(new BasicNameValuePair("l", account.getLogin()));
		nameValuePairs.add(new BasicNameValuePair("p", account.getPassword()));
		// Blocks this thread until the server answers, then passes the raw text to parseResponse
		// on this same thread.
		String response = client.post(nameValuePairs, "https://billing.example/balance.ashx");
		owner.parseResponse(response);
	}
}
