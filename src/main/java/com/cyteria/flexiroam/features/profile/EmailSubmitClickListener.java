/*
 * Submits the e-mail typed in the e-mail dialog to the server when its OK button is tapped.
 */
package com.cyteria.flexiroam.features.profile;

import android.view.View;

class EmailSubmitClickListener implements View.OnClickListener {
	final MyProfileActivity activity;

	EmailSubmitClickListener(MyProfileActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.submitEmail();
	}
}
