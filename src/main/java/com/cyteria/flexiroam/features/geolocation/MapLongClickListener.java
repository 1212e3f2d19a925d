package com.cyteria.flexiroam.features.geolocation;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * A long press puts the marker there and opens its title for editing.
 */
class MapLongClickListener implements GoogleMap.OnMapLongClickListener {
	final MapActivity activity;

	MapLongClickListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapLongClick(LatLng point) {
		// Hands the new marker to the same handler an info-window tap uses.
		new InfoWindowClickListener(activity).onInfoWindowClick(activity.addNewMarker(point));
	}
}
