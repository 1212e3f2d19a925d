/*
 * Gathers every marker the map screen holds, each stamped with the camera's current zoom, and
 * returns them to the caller before closing the screen.
 */
package com.cyteria.flexiroam.features.geolocation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

import java.util.LinkedList;

/**
 * Returns the placed markers ("intent_markers") and the map's zoom ("intent_zoom") to the caller.
 */
class GoButtonClickListener implements View.OnClickListener {
	final MapActivity activity;

	GoButtonClickListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		float zoom = activity.map.getCameraPosition().zoom;
		LinkedList<LocationMarker> markers = new LinkedList<LocationMarker>();
		// The keys of markerStates are the markers placed on the map; each gets the zoom the map
		// shows at the moment of the click.
		for (Marker marker : activity.markerStates.keySet()) {
			markers.add(new LocationMarker(marker.getPosition().latitude, marker.getPosition().longitude,
					marker.getTitle(), zoom));
		}
		// With no markers no result is set, so the caller receives RESULT_CANCELED.
		if (!markers.isEmpty()) {
			activity.setResult(Activity.RESULT_OK,
					new Intent().putExtra("intent_markers", markers).putExtra("intent_zoom", zoom));
		}
		activity.finish();
	}
}
