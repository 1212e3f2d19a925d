package com.cyteria.flexiroam.features.geolocation;

import android.content.DialogInterface;

/**
 * Without Google Play services there is no map: cancelling their dialog closes the screen.
 */
class GooglePlayCancelListener implements DialogInterface.OnCancelListener {
	final MapActivity activity;

	GooglePlayCancelListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Any cancel closes the screen, since there is no map without the services.
		activity.finish();
	}
}
