/*
 * Opens the system's location source settings when the dialog's button is clicked.
 */
package com.cyteria.flexiroam.registration;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system's location settings from the GPS dialog.
 */
class LocationSettingsListener implements DialogInterface.OnClickListener {

	private final Activity activity;

	LocationSettingsListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Which button was clicked is ignored, so any button given this listener opens the
		// settings.
		activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
}
