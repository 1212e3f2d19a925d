/*
 * Forwards GPS fixes to its listeners and requests them from LocationManager only while at least
 * one listener is registered. Its static methods turn markers into the location message body and
 * back: toJsonArray builds the array, encode wraps it as base64 between PREFIX and SUFFIX, and
 * parseLocations reverses the process.
 */
package com.cyteria.flexiroam.features.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the GPS provider's fixes to its listeners while it has any, and builds and parses the body
 * of a location message: "~[LOC J:'" + base64 of a JSON array of markers + "']".
 */
public class GeolocationService implements LocationListener {
	static final String PREFIX = "~[LOC J:'";
	static final String SUFFIX = "']";

	private final Context context;
	private final List<LocationChangeListener> listeners = new CopyOnWriteArrayList<LocationChangeListener>();

	public GeolocationService(Context context) {
		this.context = context;
	}

	private LocationManager getManager() {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void addListener(LocationChangeListener listener) {
		// A listener added twice is kept once and does not start a second request.
		if (listeners.contains(listener)) {
			return;
		}
		if (listeners.isEmpty()) {
			// The first listener starts updates at 1000 ms intervals with no minimum distance,
			// delivered on the main looper.
			getManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this, Looper.getMainLooper());
		}
		listeners.add(listener);
	}

	public void removeListener(LocationChangeListener listener) {
		// Updates stop only when the last registered listener leaves; removing an unknown listener
		// changes nothing.
		if (listeners.remove(listener) && listeners.isEmpty()) {
			getManager().removeUpdates(this);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		for (LocationChangeListener listener : listeners) {
			listener.onLocationChanged(location);
		}
	}

	/** One JSON object a marker: lat, lng, title and the map's zoom. */
	public static JSONArray toJsonArray(List markers, float zoom) {
		JSONArray array = new JSONArray();
		for (Object item : markers) {
			LocationMarker marker = (LocationMarker) item;
			Map<String, Object> values = new HashMap<String, Object>();
			values.put("lat", marker.getLatitude());
			values.put("lng", marker.getLongitude());
			values.put("title", marker.getLabel());
			// Every object in the array carries the same zoom.
			values.put("zoom", zoom);
			array.put(new JSONObject(values));
		}
		return array;
	}

	public static String encode(JSONArray array) throws UnsupportedEncodingException {
		// NO_WRAP keeps the base64 on one line without line breaks, so parseLocations can read the
		// text up to the closing quote.
		return PREFIX + Base64.encodeToString(array.toString().getBytes("UTF-8"), Base64.NO_WRAP) + SUFFIX;
	}

	/** Returns the markers as a LinkedList and the first marker's zoom. */
	public static Object[] parseLocations(String body) throws JSONException {
		// The search starts after the 9 characters of PREFIX, and base64 contains no quote, so the
		// first quote found there is the one that opens SUFFIX.
		int end = body.indexOf('\'', PREFIX.length());
		if (!body.startsWith(PREFIX) || end < 0) {
			throw new JSONException("Not a location message: " + body);
		}
		JSONArray array;
		try {
			array = new JSONArray(new String(Base64.decode(body.substring(PREFIX.length(), end), Base64.DEFAULT), StandardCharsets.UTF_8));
		} catch (IllegalArgumentException e) {
			throw new JSONException("Location is not base64: " + e.getMessage());
		}
		LinkedList<LocationMarker> markers = new LinkedList<LocationMarker>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			// Latitude, longitude and zoom are required, and getDouble throws JSONException when
			// one is missing; a missing title becomes "".
			markers.add(new LocationMarker(item.getDouble("lat"), item.getDouble("lng"),
					item.optString("title"), (float) item.getDouble("zoom")));
		}
		// The caller casts element 0 to the LinkedList and element 1 to a Float; an empty array
		// gives a zoom of 0.
		return new Object[] { markers, markers.isEmpty() ? 0f : markers.getFirst().getZoom() };
	}
}
