/*
 * Submits one field value to a recommendation service and reports the outcome to a listener.
 * submitField checks the value against per-type rules. If it passes, submitField starts a
 * RecommendationSetThread, which calls requestRecommendation and hands the reply to onSetResponse,
 * so the listener methods run on that worker thread. Values that fail validation are dropped
 * without any callback.
 */
package com.cyteria.flexiroam.features.f;

import java.util.ArrayList;
import java.util.List;

import com.cyteria.flexiroam.http.AuthHttpPostClient;
import com.jalvatra.util.Logger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendationProvider
{

	protected RecommendationListener listener;

	public RecommendationProvider(RecommendationListener listener)
	{
		this.listener = listener;
	}

	public void submitPhoneNumber(String phone)
	{

		submitField("pn", phone);

	}

	private void submitField(final String type, final String value)
	{
		if (isValidInput(value, type))
		{
			ArrayList<NameValuePair> data = new ArrayList<NameValuePair>(2);
			data.add(new BasicNameValuePair("t", type));
			data.add(new BasicNameValuePair("v", value));
			new RecommendationSetThread(this, data, value).start();
		}
	}

	/**
	 * "pn" needs 7 to 15 characters inclusive, so "12345" fails. "un" needs at least 6 ASCII
	 * letters. Any other type is rejected.
	 */
	private boolean isValidInput(String field, String type)
	{
		if ("pn".equals(type))
		{
			int len = field.length();
			if (len >= 7 && len <= 15)
			{
				return true;
			}
		}
		else if ("un".equals(type))
		{
			if (field.length() < 6 || !isAlphabetic(field))
			{
				return false;
			}
			else
			{
				return true;
			}
		}

		return false;
	}

	public boolean isAlphabetic(String word)
	{
		// Matches only non-empty strings made entirely of ASCII letters.
		return word.matches("^[a-zA-Z]+$");
	}

	final void onSetResponse(String response, String value)
	{
		Logger.debug("RecomendationProvider set response: " + response);
		if (response.length() > 3)
		{

			try
			{
				new JSONObject(response);

			}

			catch (JSONException e)
			{
				Logger.warn("Problem parsing recomenderSet response: ", e);
			}
		}
		else
		{

			try
			{
				// A non-numeric short body, or "" when the request failed, makes parseInt throw,
				// which is logged here and goes to onError.
				dispatchResponse(response, value);
			}
			catch (Exception e)
			{
				Logger.warn("RecomendationProvider: recomender set, p[roblem parsing response", e);
				listener.onError(response);
			}

		}

	}

	/**
	 * Example: "426" calls onSuccess with the submitted value, while "500" calls onError with
	 * "500".
	 */
	private void dispatchResponse(String response, String value)
	{
		int code = Integer.parseInt(response);

		switch (code)
		{
		case 426:
			listener.onSuccess(value);
			break;
		default:
			listener.onError(response);
			break;

		}

	}

	String requestRecommendation(List<NameValuePair> dataToSend)
	{
		// Starts as "", so a null list or a post that throws returns an empty string, which
		// onSetResponse sends to onError.
		String response = "";
		if (dataToSend != null)
		{
			AuthHttpPostClient httpClient = new AuthHttpPostClient();
			try
			{
				response = httpClient.post(dataToSend, "https://service.example/reco.ashx");
				Logger.debug("response: " + response);
			}
			catch (Exception e)
			{
				Logger.info(e);
			}
		}
		return response;
	}

}
