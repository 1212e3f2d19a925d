/*
 * Handles the title fragment's delete button. It removes the marker from the map and, when hosted
 * by MapActivity, also hides the fragment and clears the map. The marker is nulled last because
 * removeMarker still reads it.
 */
package com.cyteria.flexiroam.features.geolocation;

import android.app.Activity;
import android.view.View;

class MarkerTitleClickListener implements View.OnClickListener {
	final EditMarkerTitleFragment fragment;
	Activity activity;
	
	MarkerTitleClickListener(EditMarkerTitleFragment fragment) {
		this.fragment = fragment;
		activity = fragment.getActivity();
	}

	@Override
	public void onClick(View v) {
		if (fragment.marker != null) {
			fragment.marker.remove();
			if (activity instanceof MapActivity) {
				MapActivity mapActivity = (MapActivity) activity;
				mapActivity.setFragmentVisibility(fragment, 0);
				mapActivity.removeMarker(fragment.marker);
			}
			fragment.marker = null;
		} 
	}
}
