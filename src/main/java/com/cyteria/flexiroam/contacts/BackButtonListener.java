package com.cyteria.flexiroam.contacts;

import android.app.Activity;
import android.view.View;

/**
 * Back on a contact screen: returns to the screen under it.
 */
class BackButtonListener implements View.OnClickListener {

	private final Activity activity;

	BackButtonListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Finishing removes this screen, so whichever screen lies under it in the task shows.
		activity.finish();
	}
}
