package com.cyteria.flexiroam.features.geolocation;

import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;

/**
 * The placed markers, each with whether its info window is open.
 */
class MarkerStateMap extends HashMap<Marker, Boolean> {
	/**
	 * HashMap is Serializable, so the subclass declares its own version.
	 */
	private static final long serialVersionUID = 1L;

	MarkerStateMap(MapActivity activity) {
	}
}
