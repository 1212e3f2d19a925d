package com.cyteria.flexiroam.features.geolocation;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

/**
 * Moving the map closes the title field, except for the move that opens it.
 */
class CameraChangeListener implements GoogleMap.OnCameraChangeListener {
	final MapActivity activity;

	CameraChangeListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCameraChange(CameraPosition position) {
		// editing is set just before the move that opens the title field. That move only clears
		// the flag, so the field stays open.
		if (activity.editing) {
			activity.editing = false;
		} else {
			// 0 closes the field; InfoWindowClickListener opens it with 1.
			activity.setFragmentVisibility(activity.titleFragment, 0);
		}
	}
}
