/*
 * Handler that turns message codes into user feedback: 409 and 410 show email errors, -1 shows a
 * message with the app name filled in, and other codes are ignored.
 */
package com.cyteria.flexiroam.features.profile;

import android.os.Handler;
import android.os.Message;

import com.cyteria.flexiroam.R;

class ProfileErrorHandler extends Handler {
	final MyProfileActivity activity;

	ProfileErrorHandler(MyProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 409:
			activity.showError(R.string.profile_error_email_used);
			break;
		case 410:
			activity.showError(R.string.profile_error_email_wrong);
			break;
		// The profile_error_id_error string is used as a format pattern, with the app name as its
		// only argument.
		case -1:
			activity.showMessage(String.format(activity
					.getString(R.string.profile_error_id_error),
					activity.getString(R.string.app_name)));
			break;
		}
	}
}
