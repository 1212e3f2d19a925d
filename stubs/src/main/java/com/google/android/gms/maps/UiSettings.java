// Stand-in for Google Play services maps (com.google.android.gms.maps.UiSettings): the stand-in map
// draws no controls of its own, so the setting is only kept.
package com.google.android.gms.maps;

public final class UiSettings {
	boolean myLocationButtonEnabled = true;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}
}
