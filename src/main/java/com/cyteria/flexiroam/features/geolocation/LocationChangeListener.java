package com.cyteria.flexiroam.features.geolocation;

import android.location.Location;

/**
 * Told of each location fix that GeolocationService receives.
 */
public interface LocationChangeListener {
	/**
	 * Called on the main thread, where GeolocationService requests its updates.
	 */
	void onLocationChanged(Location location);
}
