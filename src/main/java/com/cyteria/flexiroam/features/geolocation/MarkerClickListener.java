package com.cyteria.flexiroam.features.geolocation;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Tapping a placed marker opens or closes its info window and makes it the one whose title is edited.
 */
class MarkerClickListener implements GoogleMap.OnMarkerClickListener {
	final MapActivity activity;

	MarkerClickListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// A marker missing from the map counts as closed.
		boolean shown = Boolean.TRUE.equals(activity.markerStates.get(marker));
		if (shown) {
			marker.hideInfoWindow();
		} else {
			marker.showInfoWindow();
		}
		activity.markerStates.put(marker, !shown);
		activity.titleFragment.setMarker(marker);
		// Returning true stops the map's default reaction, so only this code opens or closes the
		// window.
		return true;
	}
}
