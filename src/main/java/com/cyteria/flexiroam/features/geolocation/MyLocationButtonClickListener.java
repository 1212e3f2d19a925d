package com.cyteria.flexiroam.features.geolocation;

import android.location.Location;
import android.view.View;
import android.widget.Toast;

import com.cyteria.flexiroam.R;

/**
 * Flies the map to the last fix, as the first fix does; says so when there is no fix yet.
 */
class MyLocationButtonClickListener implements View.OnClickListener {
	final MapActivity activity;

	MyLocationButtonClickListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Null until the map has a fix.
		Location location = activity.map.getMyLocation();
		if (location == null) {
			Toast.makeText(activity, R.string.map_location_unknown, Toast.LENGTH_SHORT).show();
		} else {
			// Goes through the first-fix handler, so the button and the first fix move the map
			// alike.
			activity.onMyLocationChange(location);
		}
	}
}
