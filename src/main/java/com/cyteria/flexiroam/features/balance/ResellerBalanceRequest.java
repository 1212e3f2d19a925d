/*
 * HTTP task for the reseller balance action. It sends a POST carrying Basic authentication and the
 * app's user agent. It reads the first data string of an OK result as JSON and publishes its "bt"
 * text as a Balance through the owning ResellerBalanceService.
 */
package com.cyteria.flexiroam.features.balance;

import android.util.Base64;

import com.cyteria.flexiroam.http.ActionResult;
import com.cyteria.flexiroam.http.HttpAction;
import com.cyteria.flexiroam.http.HttpHelper;
import com.cyteria.flexiroam.http.HttpRequestTask;
import com.cyteria.flexiroam.http.PaymentType;
import com.cyteria.flexiroam.http.ResultStatus;
import com.cyteria.flexiroam.util.StringUtils;
import com.jalvatra.util.Logger;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONException;
import org.json.JSONObject;

class ResellerBalanceRequest extends HttpRequestTask {

	final ResellerBalanceService owner;

	ResellerBalanceRequest(ResellerBalanceService service) {
		owner = service;
	}

	@Override
	public HttpAction createAction() {
		return PaymentType.ResellerBalance;
	}

	@Override
	public void onResult(ActionResult result) {
		// Null or non-OK results publish nothing.
		if (result != null) {
			if (ResultStatus.OK.equals(result.getStatus())) {
				try {
					// Only the first data entry is used; a reply without "bt" is ignored, and
					// malformed JSON is only logged.
					Logger.info("ResellerHttpBalance: ws response: " + result.getData()[0]);
					JSONObject balanceRespJsonObj = new JSONObject(result.getData()[0]);
					if (balanceRespJsonObj.has("bt")) {
						String amount = balanceRespJsonObj.getString("bt");

						Balance balance = new Balance(amount, -1, "");
						owner.notifyListeners(balance);
					}
				} catch (JSONException e) {
					Logger.info("ResellerHttpBalance: error parsing json from response" + e);
				}
			}
		}
	}

	@Override
	public HttpRequestBase createRequest(HttpAction action) {
		HttpPost request = new HttpPost(StringUtils.escapeUrl(action.getUrl()));

		if (request != null) {
			String authCredentials = HttpHelper.getAuthCredentials();
			String userAgent = HttpHelper.getUserAgent();
			// Credentials are Base64-encoded using the platform default charset; NO_WRAP keeps the
			// value on one line, as a header requires.
			request.setHeader("Authorization", "Basic " + Base64.encodeToString(authCredentials.getBytes(), Base64.NO_WRAP));
			request.setHeader("User-Agent", userAgent);
		}
		return request;
	}
}
