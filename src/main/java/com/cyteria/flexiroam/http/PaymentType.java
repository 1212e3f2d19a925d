/*
 * Describes each billing endpoint as an HttpAction: its URL, its HTTP method, and the form field
 * names that its params fill in order. getEntity pairs names with params by index to make a UTF-8
 * form body. parseResponse turns the reply into ActionResult data strings. Params are stored on
 * the enum constant itself, so values added to or set on one constant persist for all later users
 * of it.
 */
package com.cyteria.flexiroam.http;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The billing server's actions: the balance, the reseller balance and the confirmation of a Google
 * Play purchase (params: receipt, signature). A reply that is a JSON array gives one data string
 * an element; any other reply is the one data string.
 */
public enum PaymentType implements HttpAction {
	Balance("https://billing.example/getbalance.ashx", HttpMethod.GET),
	ResellerBalance("https://billing.example/resellerbalance.ashx", HttpMethod.POST),
	GooglePayment("https://billing.example/googlepayment.ashx", HttpMethod.POST, "receipt", "signature");

	private final String url;
	private final HttpMethod method;
	private final String[] names;
	private String[] params = new String[0];

	PaymentType(String url, HttpMethod method, String... names) {
		this.url = url;
		this.method = method;
		this.names = names;
	}

	@Override
	public ActionResult parseResponse(String response) {
		// Only a reply whose first character is '[' is parsed as JSON; a reply with leading
		// whitespace takes the plain-string path.
		if (!response.startsWith("[")) {
			return new ActionResult(ResultStatus.OK, new String[] { response });
		}
		try {
			JSONArray array = new JSONArray(response);
			String[] data = new String[array.length()];
			for (int i = 0; i < data.length; i++) {
				// Each element becomes its toString, so a nested object comes out as JSON text and
				// a number as its digits.
				data[i] = array.get(i).toString();
			}
			return new ActionResult(ResultStatus.OK, data);
		} catch (JSONException e) {
			return new ActionResult(ResultStatus.FAIL, "Unreadable reply", e);
		}
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public void addParams(String... values) {
		List<String> all = new ArrayList<String>(Arrays.asList(params));
		all.addAll(Arrays.asList(values));
		params = all.toArray(new String[all.size()]);
	}

	@Override
	public StringEntity getEntity() {
		List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
		// Pairing stops at the shorter list, so GooglePayment with one param sends only receipt.
		// Balance and ResellerBalance have no names, so their form stays empty and getEntity
		// returns null.
		for (int i = 0; i < names.length && i < params.length; i++) {
			form.add(new BasicNameValuePair(names[i], params[i]));
		}
		try {
			return form.isEmpty() ? null : new UrlEncodedFormEntity(form, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this checked exception is rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void setParams(String[] values) {
		params = values;
	}

	@Override
	public HttpMethod getMethod() {
		return method;
	}
}
