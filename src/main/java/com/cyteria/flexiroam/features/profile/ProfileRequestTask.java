package com.cyteria.flexiroam.features.profile;

import android.os.AsyncTask;

/**
 * Posts one request of the profile screen (load, save, e-mail) off the UI thread and hands the
 * reply back to the screen.
 */
class ProfileRequestTask extends AsyncTask<String, Void, String> {

	final MyProfileActivity activity;
	final int request;

	ProfileRequestTask(MyProfileActivity activity, int request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	protected String doInBackground(String... pairs) {
		// The request kind picks the endpoint; the pairs are the form fields.
		return MyProfileActivity.post(MyProfileActivity.endpoint(request), pairs);
	}

	@Override
	protected void onPostExecute(String reply) {
		// Runs on the UI thread, so onReply may touch views.
		activity.onReply(request, reply);
	}
}
