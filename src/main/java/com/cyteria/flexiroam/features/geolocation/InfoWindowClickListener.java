package com.cyteria.flexiroam.features.geolocation;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Tapping a marker's info window edits its title: the title field shows and the map moves the
 * marker below it.
 */
class InfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {
	final MapActivity activity;

	InfoWindowClickListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		activity.titleFragment.setMarker(marker);
		activity.setFragmentVisibility(activity.titleFragment, 1);
		// Set before the camera moves, so CameraChangeListener leaves the field open for this
		// move.
		activity.editing = true;
		// The camera centres on the position from toEditPosition, not on the marker itself.
		activity.map.moveCamera(CameraUpdateFactory.newLatLng(activity.toEditPosition(marker.getPosition())));
	}
}
