/*
 * Loads rates and a list of codes from a web service off the calling thread. fetchRates and
 * fetchIsoCodes each start a new worker thread. That thread posts the "cc" field through
 * requestRates and passes the reply to parseRates or parseIsoCodes, which build the result and
 * call the listener on that worker thread. Error toasts go through a handler created along with
 * the loader, so they run on the thread that constructed it. setListener has to be called before a
 * fetch, because both parse methods call the listener without a null check.
 */
package com.cyteria.flexiroam.features.e;

import android.content.Context;
import android.os.Handler;

import com.cyteria.flexiroam.features.balance.CurrencyFormatter;
import com.cyteria.flexiroam.http.HttpPostClient;
import com.cyteria.flexiroam.util.StringUtils;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RatesLoader
{
	/**
	 * Package-visible so that the toast runnables can read it.
	 */
	Context context;
	private RatesListener listener;
	private boolean loading = false;

	/**
	 * Bound to the looper of the thread that constructs the loader, and used only to post the two
	 * toasts.
	 */
	private Handler handler = new RatesLoaderHandler(this);

	public RatesLoader(Context context)
	{
		this.context = context;
	}

	public void setListener(RatesListener listener)
	{
		this.listener = listener;
	}

	public void fetchRates(String code)
	{
		// Each call starts an independent thread. Overlapping calls are not coordinated, and each
		// one ends in its own listener call.
		new RatesFetchThread(this, code).start();
	}

	/**
	 * Sends the code as the "cc" field and returns "" (or null) on any failure, which callers treat
	 * as a network error.
	 */
	final String requestRates(String code)
	{

		String response = null;

		List<NameValuePair> data = new ArrayList<NameValuePair>(1);
		data.add(new BasicNameValuePair("cc", code));
		HttpPostClient client = new HttpPostClient();

		try
		{
			response = client.post(data, "https://service.example/rates.ashx");
		}
		catch (Exception e)
		{
			Logger.warn("Error getting rates info ", e);

		}
		return response;
	}

	final void parseRates(String response)
	{
		Logger.debug("RatesActivity: ws response: " + response);
		
		// Rows parsed before a JSONException stay in the result, and the listener still receives
		// it. Example: the reply {"cr":[{"d":"X","r":"0.5"}]} yields one call rate, with "0.5"
		// formatted with the currency symbol, and no SMS rates.
		RatesResult result = new RatesResult();
		if (!StringUtils.isEmpty(response))
		{

			try
			{
				JSONObject reply = new JSONObject(response);
				if (reply.has("cr"))
				{
					JSONArray array = reply.getJSONArray("cr");

					for (int i = 0; i < array.length(); i++)
					{
						JSONObject row = array.getJSONObject(i);
						result.addRate(new RateItem(row.getString("d"), CurrencyFormatter.withCurrencySymbol(row.getString("r"))));
					}
				}
				if (reply.has("sr"))
				{
					JSONArray array = reply.getJSONArray("sr");
					for (int i = 0; i < array.length(); i++)
					{
						JSONObject row = array.getJSONObject(i);
						result.addSmsRate(new RateItem(row.getString("d"), CurrencyFormatter.withCurrencySymbol(row.getString("r"))));
					}
				}
			}
			catch (JSONException e)
			{
				Logger.error("RatesActivity: error parsing json from response" + e);
			}
		}
		else
		{
			// An empty response shows a connection toast but still falls through and delivers an
			// empty result.
			handler.post(new RatesErrorToast(this));
		}

		listener.onRatesLoaded(result);

	}

	public void fetchIsoCodes()
	{
		new RatesListThread(this).start();
	}

	/**
	 * Unlike rates, an empty response does not call the listener at all; only the toast is shown.
	 */
	final void parseIsoCodes(String response)
	{
		if (!StringUtils.isEmpty(response))
		{

			// Stays empty if the reply is not a JSON array, and the listener then gets an empty
			// set. Duplicates collapse, so ["A","B","A"] gives two codes.
			Set<String> codes = new HashSet<String>();

			try
			{

				JSONArray array = new JSONArray(response);
				int len = array.length();
				codes = new HashSet<String>(len);

				for (int i = 0; i < len; i++)
				{
					String code = array.getString(i);
					codes.add(code);
				}

			}
			catch (JSONException e)
			{
				Logger.error("RatesActivity: error parsing json iso list from response" + e);
			}

			listener.onIsoCodesLoaded(codes);
		}
		else
		{
			handler.post(new RatesListErrorToast(this));
		}

	}
}
