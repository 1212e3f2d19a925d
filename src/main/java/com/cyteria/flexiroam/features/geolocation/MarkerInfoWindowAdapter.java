/*
 * Supplies the map's info window content for a marker: a two-line list-item view with the marker's
 * title on top and its snippet (the address) below, in fixed dark colors.
 */
package com.cyteria.flexiroam.features.geolocation;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Info window contents: the marker's title over its address.
 */
class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
	final MapActivity activity;

	MarkerInfoWindowAdapter(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Returning null keeps the map's default window frame, so the map asks getInfoContents for
		// what goes inside it.
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// A new view is inflated on each call with no parent, since the map renders the returned
		// view itself.
		View view = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, null);
		TextView title = (TextView) view.findViewById(android.R.id.text1);
		TextView address = (TextView) view.findViewById(android.R.id.text2);
		title.setText(marker.getTitle());
		title.setTextColor(Color.BLACK);
		address.setText(marker.getSnippet());
		address.setTextColor(Color.DKGRAY);
		return view;
	}
}
