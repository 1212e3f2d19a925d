/*
 * Robolectric shadow that replaces every Geocoder the app creates, answering both lookups from the
 * static PLACES list that MapTest seeds in setUp and extends in its tests.
 */
package com.cyteria.flexiroam.features.geolocation;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Test geocoder over a few known places, shared by every Geocoder the app makes. */
@Implements(Geocoder.class)
public class PlacesGeocoder {
	static final List<Address> PLACES = new ArrayList<Address>();

	static void add(String street, String city, double latitude, double longitude) {
		Address address = new Address(Locale.US);
		address.setAddressLine(0, street);
		address.setAddressLine(1, city);
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		PLACES.add(address);
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int max) {
		List<Address> found = new ArrayList<Address>();
		for (Address place : PLACES) {
			// Both coordinates must be within 0.001 degrees; for example, 52.5219 against 52.52
			// differs by 0.0019 and does not match.
			if (Math.abs(place.getLatitude() - latitude) < 0.001 && Math.abs(place.getLongitude() - longitude) < 0.001) {
				found.add(place);
			}
		}
		return found;
	}

	@Implementation
	protected List<Address> getFromLocationName(String name, int max) {
		List<Address> found = new ArrayList<Address>();
		for (Address place : PLACES) {
			// Name search is a case-insensitive substring test on the first address line only, so
			// text found only in the second line never matches.
			if (place.getAddressLine(0).toLowerCase(Locale.US).contains(name.toLowerCase(Locale.US))) {
				found.add(place);
			}
		}
		return found;
	}
}
