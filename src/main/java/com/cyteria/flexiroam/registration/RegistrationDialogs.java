package com.cyteria.flexiroam.registration;

import android.app.Activity;
import android.app.AlertDialog;

import com.cyteria.flexiroam.R;

/**
 * Dialogs shown around registration and location.
 */
public class RegistrationDialogs {

	/**
	 * Tells that GPS is off and offers the system's location settings.
	 */
	public static AlertDialog.Builder createGpsDisabledDialog(Activity activity) {
		// Cancel only closes the dialog. The positive button opens location settings from this
		// activity.
		return new AlertDialog.Builder(activity)
				.setMessage(R.string.gps_disabled_message)
				.setPositiveButton(R.string.gps_disabled_settings, new LocationSettingsListener(activity))
				.setNegativeButton(R.string.button_cancel, null);
	}
}
