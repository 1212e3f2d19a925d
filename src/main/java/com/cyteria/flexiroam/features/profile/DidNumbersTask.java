package com.cyteria.flexiroam.features.profile;

import android.os.AsyncTask;

/**
 * Fetches the DID numbers, or chooses one, off the UI thread.
 */
class DidNumbersTask extends AsyncTask<String, Void, String> {

	final UserDidNumberActivity activity;

	DidNumbersTask(UserDidNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... pairs) {
		// No pairs fetches the list; "n" with a number chooses one.
		return MyProfileActivity.post("did.ashx", pairs);
	}

	@Override
	protected void onPostExecute(String reply) {
		// Runs on the UI thread.
		activity.onReply(reply);
	}
}
