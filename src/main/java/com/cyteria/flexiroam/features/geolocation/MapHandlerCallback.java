package com.cyteria.flexiroam.features.geolocation;

import android.location.Address;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cyteria.flexiroam.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

/**
 * Runs on the UI thread what the address search found: SHOW_ADDRESS with an Address moves the map
 * there and, when picking, puts the marker there; with null it says nothing was found.
 */
class MapHandlerCallback implements Handler.Callback {
	static final int SHOW_ADDRESS = 1;

	final MapActivity activity;

	MapHandlerCallback(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what != SHOW_ADDRESS) {
			// false lets the handler deal with other messages.
			return false;
		}
		Address address = (Address) msg.obj;
		if (address == null) {
			Toast.makeText(activity, R.string.map_address_not_found, Toast.LENGTH_SHORT).show();
			return true;
		}
		LatLng position = new LatLng(address.getLatitude(), address.getLongitude());
		// Zooms to 17 on the found address.
		activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 17F));
		// A marker is added only while showMarkers is set; otherwise the map just moves.
		if (activity.showMarkers) {
			activity.addNewMarker(position);
		}
		activity.hideKeyboard();
		return true;
	}
}
