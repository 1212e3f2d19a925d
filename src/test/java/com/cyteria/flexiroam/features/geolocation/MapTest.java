/*
 * Robolectric tests for MapActivity: picking a spot by long press and sending it back as a
 * location message, following a GPS fix and an address search, naming and deleting a tapped
 * marker, showing received markers with their addresses, and closing when Play services are
 * absent. Each test starts the activity through Robolectric, drives the map by dispatching touch
 * events and idling the main looper, and then checks the result intent, the latest toast, the
 * camera position or the map's first child view, which is read as the info window. setUp must run
 * before every test because it re-seeds the static PlacesGeocoder list, grants fine location and
 * installs a package under the Play services name. Geocoding runs off the main thread, so tests
 * wait for it with settle before asserting on addresses.
 */
package com.cyteria.flexiroam.features.geolocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyteria.flexiroam.R;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlacesGeocoder.class)
public class MapTest {
	/**
	 * The two address lines seeded in setUp, joined with a comma and a space, which is how
	 * suggestions and info windows show them.
	 */
	private static final String PLACE = "Alexanderplatz 1, 10178 Berlin";

	@Before
	public void setUp() {
		// PLACES is static and outlives each test, so it is cleared first; otherwise places added
		// by one test, such as the bare address in receivedLocationsAreShownWithTheirAddress,
		// would match lookups in the next.
		PlacesGeocoder.PLACES.clear();
		// Later tests assert the camera lands exactly on these coordinates, and PlacesGeocoder
		// matches positions within 0.001 degrees of them.
		PlacesGeocoder.add("Alexanderplatz 1", "10178 Berlin", 52.5219, 13.4132);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_PACKAGE;
		// The Play services check looks for a package with this name;
		// withoutPlayServicesTheirDialogClosesTheMap deletes it again to reach the error dialog.
		shadowOf(app.getPackageManager()).installPackage(playServices);
	}

	/** As BaseMessageActivity.openMap starts it. */
	private static ActivityController<MapActivity> pick() {
		// A true "intent_markers" extra opens the map for picking, with a Go button that returns
		// the markers; receivedLocationsAreShownWithTheirAddress passes "intent_received_markers"
		// instead and the Go button is gone.
		return Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("intent_markers", true)).setup();
	}

	/** Lets the background geocoding finish and its results reach the screen. */
	private static void settle() throws InterruptedException {
		// 25 rounds of 20 ms give background geocoding about half a second, and idling the looper
		// each round runs whatever it has posted back to the main thread.
		for (int i = 0; i < 25; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * Sends a down and an up at one point; with longPress the main looper's clock moves one second
	 * between them, so a long-press timer posted on the down fires before the up arrives.
	 */
	private static void touch(GoogleMap map, Point at, boolean longPress) {
		long down = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
		if (longPress) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		map.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at.x, at.y, 0));
		// Idling after the up runs the click or long-click handlers posted by the touch.
		ShadowLooper.idleMainLooper();
	}

	private static Point pointOf(GoogleMap map, LatLng position) {
		// The returned point sits 10 pixels above the projected position;
		// receivedLocationsAreShownWithTheirAddress taps there to hit each marker.
		Point point = map.getProjection().toScreenLocation(position);
		point.y -= 10;
		return point;
	}

	private static String infoWindowText(GoogleMap map) {
		// The first child of the map is read as the open info window: title in text1, snippet in
		// text2, joined by "|", so an untitled marker at the seeded place reads "|" plus PLACE.
		View window = map.getChildAt(0);
		return ((TextView) window.findViewById(android.R.id.text1)).getText() + "|"
				+ ((TextView) window.findViewById(android.R.id.text2)).getText();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void longPressNamedPlaceGoesBackAsLocationMessage() throws Exception {
		MapActivity activity = pick().get();
		View go = activity.findViewById(R.id.map_goButton);
		// Go stays disabled until a marker exists.
		assertFalse(go.isEnabled());
		GoogleMap map = activity.map;
		// The position is taken before the touch so the marker's stored coordinates can be
		// compared with it to 1e-9.
		LatLng pressed = map.getProjection().fromScreenLocation(new Point(100, 150));
		touch(map, new Point(100, 150), true);
		((EditText) activity.findViewById(R.id.map_edittitle_edit)).setText("Meeting point");
		go.performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		List<LocationMarker> markers = (List<LocationMarker>) result.getSerializableExtra("intent_markers");
		float zoom = result.getFloatExtra("intent_zoom", -1);
		// The returned zoom is the camera zoom at the moment Go was pressed.
		assertEquals(map.getCameraPosition().zoom, zoom, 0);
		// The conversation sends it as a location message; its row parses it back.
		Object[] sent = GeolocationService.parseLocations(GeolocationService.encode(GeolocationService.toJsonArray(markers, zoom)));
		LocationMarker marker = ((LinkedList<LocationMarker>) sent[0]).getFirst();
		assertEquals("Meeting point", marker.getLabel());
		assertEquals(pressed.latitude, marker.getLatitude(), 1e-9);
		assertEquals(pressed.longitude, marker.getLongitude(), 1e-9);
		assertEquals(zoom, Float.parseFloat(sent[1].toString()), 0);
		try {
			// A body whose payload cannot be read makes parseLocations throw JSONException.
			GeolocationService.parseLocations("~[LOC J:'not base64!']");
			fail();
		} catch (JSONException expected) {
			// LocationRow shows its parse error.
		}
	}

	@Test
	public void firstFixAndSearchedAddressPlaceTheMarker() throws Exception {
		MapActivity activity = pick().get();
		GoogleMap map = activity.map;
		// With no fix yet, the my-location button only shows the unknown-location toast.
		activity.findViewById(R.id.map_activity_mymapLocationButton).performClick();
		assertEquals(activity.getString(R.string.map_location_unknown), ShadowToast.getTextOfLatestToast());
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.8584);
		fix.setLongitude(2.2945);
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// Two seconds of looper time let the posted location update reach the map; the first fix
		// centres the camera on it at zoom 17 and places a marker, which enables Go.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(new LatLng(48.8584, 2.2945), map.getCameraPosition().target);
		assertEquals(17f, map.getCameraPosition().zoom, 0);
		assertTrue(activity.findViewById(R.id.map_goButton).isEnabled());

		// Typing starts a background name lookup whose results fill the suggestion adapter.
		activity.searchText.setText("Alexanderplatz");
		settle();
		assertEquals(PLACE, activity.adapter.getItem(0));
		// The suggestion list's tap.
		activity.searchText.getOnItemClickListener().onItemClick(null, null, 0, 0);
		settle();
		// Choosing the suggestion moves the camera to the place and opens a marker titled with
		// nothing and described by its address.
		assertEquals(new LatLng(52.5219, 13.4132), map.getCameraPosition().target);
		assertEquals("|" + PLACE, infoWindowText(map));

		activity.searchText.setText("Nowhere street");
		// An unknown text searched with the button finds no place and only shows a toast.
		activity.findViewById(R.id.map_acitivty_search_btn).performClick();
		settle();
		assertEquals(activity.getString(R.string.map_address_not_found), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappedMarkerIsNamedThroughItsInfoWindowAndDeleted() throws Exception {
		// Taps still place markers after the screen was paused.
		MapActivity activity = pick().pause().resume().get();
		GoogleMap map = activity.map;
		// Centring on the seeded place makes a tap in the middle of the map resolve within the
		// geocoder's 0.001 degree tolerance of it.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(52.5219, 13.4132), 15));
		touch(map, new Point(map.getWidth() / 2, map.getHeight() / 2), false);
		settle();
		assertEquals("|" + PLACE, infoWindowText(map));
		// Clicking the info window opens the title fragment.
		map.getChildAt(0).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(activity.titleFragment.isHidden());
		((EditText) activity.findViewById(R.id.map_edittitle_edit)).setText("Cafe");
		// The title typed into the fragment shows in the info window at once.
		assertEquals("Cafe|" + PLACE, infoWindowText(map));

		activity.findViewById(R.id.map_edittitle_delete).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.titleFragment.isHidden());
		// Deleting removes the marker, and with it the info window child.
		assertEquals(0, map.getChildCount());
		activity.findViewById(R.id.map_goButton).performClick();
		// Go with no markers left cancels instead of returning a result.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	@Test
	public void receivedLocationsAreShownWithTheirAddress() throws Exception {
		LinkedList<LocationMarker> received = new LinkedList<LocationMarker>();
		received.add(new LocationMarker(52.5219, 13.4132, "Office", 15));
		// This marker is 0.0019 degrees of latitude from the seeded place, beyond the 0.001
		// tolerance, so it gets no address; its empty label is shown as a single space.
		received.add(new LocationMarker(52.52, 13.40, "", 15));
		// As LocationClickListener starts it from a location row.
		MapActivity activity = Robolectric.buildActivity(MapActivity.class, new Intent()
				.putExtra("intent_received_markers", received).putExtra("intent_zoom", 15f)).setup().get();
		settle();
		GoogleMap map = activity.map;
		// Received markers are only shown, so the Go button is gone.
		assertEquals(View.GONE, activity.findViewById(R.id.map_goButton).getVisibility());
		// The camera starts on the first received marker at the zoom passed in.
		assertEquals(new LatLng(52.5219, 13.4132), map.getCameraPosition().target);
		assertEquals(15f, map.getCameraPosition().zoom, 0);
		touch(map, pointOf(map, new LatLng(52.5219, 13.4132)), false);
		assertEquals("Office|" + PLACE, infoWindowText(map));
		touch(map, pointOf(map, new LatLng(52.52, 13.40)), false);
		assertEquals(" |", infoWindowText(map));
		// A place that the geocoder knows with no address lines has no address.
		Address bare = new Address(Locale.US);
		bare.setLatitude(52.53);
		bare.setLongitude(13.41);
		PlacesGeocoder.PLACES.add(bare);
		assertEquals("", activity.getAddressFromLocation(new LatLng(52.53, 13.41)));
	}

	@Test
	public void withoutPlayServicesTheirDialogClosesTheMap() {
		// Without the package the availability check fails and the activity shows the Play
		// services error dialog.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.deletePackage(GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_PACKAGE);
		MapActivity activity = pick().get();
		Dialog dialog = ShadowDialog.getShownDialogs().get(0);
		assertTrue(dialog.isShowing());
		// Cancelling that dialog finishes the map activity.
		dialog.cancel();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}
}
