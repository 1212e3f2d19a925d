/*
 * Base for plan requests. doInBackground posts the form parameters from buildParams to a fixed
 * endpoint through an authenticated client, and onPostExecute passes the response text to
 * handleResult on the UI thread. Subclasses name the method and may add parameters or override
 * result handling.
 */
package com.cyteria.flexiroam.features.plans.tasks;

import android.os.AsyncTask;

import com.cyteria.flexiroam.http.AuthHttpPostClient;
import com.cyteria.flexiroam.http.HttpPostClient;
import com.jalvatra.util.Logger;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public abstract class PlansAsyncTask extends AsyncTask<Void, Void, String> {
	
	protected PlansCallback callback;
	
	public PlansAsyncTask(PlansCallback callback) {
		this.callback = callback;
	}
	
	protected String sendRequest(Void... params) {

		Logger.info("PlansAsyncTask start doInBackground()");

		HttpPostClient client = new AuthHttpPostClient();
		List formParams = buildParams();
		// "001" signals that the request parameters could not be built
		if (formParams == null) {
			return "001";
		} else {
			return client.post(formParams, "https://plans.example/pl.ashx");	
		}
		
	}
	
	protected List buildParams() {
		List params = new LinkedList();
		// Every request carries the subclass's method name as "m", and subclasses append their own
		// parameters to this list.
		params.add(new BasicNameValuePair("m", getMethodName()));
		return params;
	}
	
	protected abstract String getMethodName();

	@Override
	protected String doInBackground(Void... params) {
		return sendRequest(params);
	}
	
	protected void handleResult(String output) {
		if (callback != null) {
			// An empty response goes to onEmpty and anything else to onSuccess; with a null
			// callback the result is dropped.
			if (!output.equals("")) {
				callback.onSuccess(output);	
			} else {
				callback.onEmpty(output);
			}
		}
	}
	
	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

}
