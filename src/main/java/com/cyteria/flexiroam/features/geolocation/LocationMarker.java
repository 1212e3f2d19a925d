/*
 * Immutable and Serializable, so markers can travel in intent extras, as in
 * GoButtonClickListener's LinkedList.
 */
package com.cyteria.flexiroam.features.geolocation;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * One sent or received map marker: position, label and the zoom it was picked at.
 */
public class LocationMarker implements Serializable {
	private static final long serialVersionUID = 1L;

	private final double latitude;
	private final double longitude;
	private final String label;
	private final float zoom;

	public LocationMarker(double latitude, double longitude, String label, float zoom) {
		this.latitude = latitude;
		this.longitude = longitude;
		// A null label is stored as "", so getLabel never returns null.
		this.label = label == null ? "" : label;
		this.zoom = zoom;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getLabel() {
		return label;
	}

	public float getZoom() {
		return zoom;
	}

	public LatLng getPosition() {
		return new LatLng(latitude, longitude);
	}
}
