package com.jalvatra.sip;

import com.jalvatra.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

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
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(client.url).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(("l=" + URLEncoder.encode(client.account.getLogin(), "UTF-8") + "&p="
					+ URLEncoder.encode(client.account.getPassword(), "UTF-8")).getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				reply.write(buffer, 0, n);
			}
			in.close();
			client.onAccountState(reply.toString("UTF-8"));
		} catch (Exception e) {
			Logger.error("VpsClient: account state request failed", e);
		}
	}
}
