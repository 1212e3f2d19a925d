/*
 * Turns the recommendation reply into a message and posts itself to the activity's handler, so run
 * shows the toast on the UI thread.
 */
package com.cyteria.flexiroam.features.balance.bonus;

import android.widget.Toast;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.features.f.RecommendationListener;

/**
 * Tells the user, on the screen's thread, whether the recommendation was taken.
 */
class BonusRecommendationListener implements RecommendationListener, Runnable {

	final BonusGetActivity activity;
	private String message;

	BonusRecommendationListener(BonusGetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String value) {
		// The text is kept in a field because run, posted next, reads whatever message holds when
		// it runs.
		message = activity.getString(R.string.bonus_get_sent, value);
		activity.handler.post(this);
	}

	@Override
	public void onError(String response) {
		message = activity.getString(R.string.bonus_get_failed, response);
		activity.handler.post(this);
	}

	@Override
	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
