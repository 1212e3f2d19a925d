package com.cyteria.flexiroam.features.geolocation;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * Once the map has flown to the user's position, a picking user with no marker yet gets one there.
 */
class MyLocationAnimationCallback implements GoogleMap.CancelableCallback {
	final MapActivity activity;
	final LatLng position;

	MyLocationAnimationCallback(MapActivity activity, LatLng position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onFinish() {
		// Only while markers are shown and none exists, so a placed marker is never doubled.
		if (activity.showMarkers && activity.markerStates.isEmpty()) {
			activity.addNewMarker(position);
		}
	}

	@Override
	public void onCancel() {}
}
