/*
 * Fetches a marker's address off the UI thread and sets it as the marker's snippet. setMarker must
 * be called before execute; it copies the position on the calling thread, so doInBackground reads
 * only that copy and never the Marker.
 */
package com.cyteria.flexiroam.features.geolocation;

import android.os.AsyncTask;

import com.cyteria.flexiroam.util.StringUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Looks up the marker's address in the background and shows it as the marker's snippet.
 */
class MarkerAddressLoader extends AsyncTask<Void, Void, String> {
	final MapActivity activity;
	private Marker marker;
	private LatLng position;

	MarkerAddressLoader(MapActivity activity) {
		this.activity = activity;
	}

	void setMarker(Marker marker) {
		this.marker = marker;
		position = marker.getPosition();
	}

	@Override
	protected String doInBackground(Void... params) {
		return activity.getAddressFromLocation(position);
	}

	@Override
	protected void onPostExecute(String address) {
		// When no address comes back, the snippet and the info window stay as they were.
		if (!StringUtils.isEmpty(address)) {
			marker.setSnippet(address);
			activity.refreshInfoWindow(marker);
		}
	}
}
