/*
 * A map screen that shows received location markers and, when markers are enabled, lets the user
 * place one temporary marker and edit its title. onCreate stores the context and builds everything
 * in initViews. initViews stops early if Google Play services are missing, which leaves map and
 * other fields null, and the lifecycle methods guard against that. Map taps go through
 * handleMapTap and addNewMarker, which clear the map, keep a single marker, link it to the title
 * fragment and enable the go button. Listeners are registered in initViews and onResume and
 * removed in onPause. markerStates maps each marker to a flag, which is cleared when that marker's
 * info window is hidden.
 */
package com.cyteria.flexiroam.features.geolocation;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.BaseActivity;
import com.cyteria.flexiroam.registration.RegistrationDialogs;
import com.cyteria.flexiroam.util.StringUtils;
import com.cyteria.flexiroam.widget.AutoAlphaImageButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.OnMyLocationChangeListener;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalvatra.util.Logger;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MapActivity extends BaseActivity 
        implements LocationChangeListener, OnMapClickListener,
          OnMyLocationChangeListener {
	
	/**
	 * Static, so it reflects the most recent onCreate or onDestroy across all instances; it is
	 * read through isActive.
	 */
	private static boolean active = false;

	private GeolocationService locationService;
	GoogleMap map;
	EditMarkerTitleFragment titleFragment;
	AddressAutoCompleteAdapter adapter;
	MarkerStateMap markerStates;
	boolean editing = false;
	private Fragment mapFragment;
	private FragmentManager fragmentManager;
	private Context context;
	
	
	private ImageButton myLocationButton;
	private ImageButton searchButton;
	AutoCompleteTextView searchText;

	private LinkedList markers;
	boolean showMarkers = false;
	
	private AlertDialog gpsDialog = null;
	
	protected String label;
	
	Handler handler = new Handler(new MapHandlerCallback(this));
	
	AutoAlphaImageButton goButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		active = true;
		setContentView(R.layout.map_activity);
		// Must be set before initViews, because checkPlayServices reads this field.
		context = this;
		initViews();
		
		
	}	
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		final LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
		// The dialog is kept so that onPause can cancel it.
		if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
		    AlertDialog.Builder builder = RegistrationDialogs.createGpsDisabledDialog(this);
		    this.gpsDialog = builder.show();
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		active = false;
	}

	@Override 
	protected void onResume() {
		super.onResume();
		// onPause removes the listeners, so they are added back on each return.
		if (map != null) {
			registerMapListeners();
		}
	}

	/**
	 * Hands <fragment> tags to the support fragment manager, which the framework's two-level
	 * factory would otherwise bypass.
	 */
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return "fragment".equals(name) ? onCreateView(name, context, attrs) : super.onCreateView(parent, name, context, attrs);
	}

	/**
	 * Order matters: setupFragments creates the map that bindListeners, handleIntent and
	 * registerMapListeners use, and hideKeyboard needs searchText to be found already.
	 */
	private void initViews() {
		if (!checkPlayServices()) {
			return;
		}

		setupFragments();
		
		searchButton = (ImageButton) findViewById(R.id.map_acitivty_search_btn);
		myLocationButton = (ImageButton) findViewById(R.id.map_activity_mymapLocationButton);
		searchText = (AutoCompleteTextView) findViewById(R.id.map_activity_autocomplete_tv);

		adapter = new AddressAutoCompleteAdapter(this, this, R.layout.map_auto_complete_row);
		searchText.setAdapter(adapter);
		// Suggestions appear only after six characters have been typed.
		searchText.setThreshold(6);
		
		goButton = (AutoAlphaImageButton) findViewById(R.id.map_goButton);
		// Stays disabled until addNewMarker places a marker.
		goButton.setEnabled(false);
		hideKeyboard();
		bindListeners();
		handleIntent();
		registerMapListeners();
		
	
		
	}

	
	final void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) 
				getSystemService(Context.INPUT_METHOD_SERVICE); 
		inputManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0); 
	}

	private void handleIntent() {
		Bundle extras = getIntent().getExtras();
		// With showMarkers false, the go button is hidden. With it true, the my-location layer is
		// turned on and the next location fix is handled by onMyLocationChange.
		showMarkers = getIntent().getExtras().getBoolean("intent_markers", false);
		if (!showMarkers) {
			goButton.setVisibility(View.GONE);
		} else {
			map.setOnMyLocationChangeListener(this);
			map.setMyLocationEnabled(true);
		}
		if (extras.containsKey("intent_received_markers")) {
			addReceivedMarkers((List) extras.get("intent_received_markers"));
			// The camera jumps to the first received marker at the requested zoom.
			if (extras.containsKey("intent_zoom")) {
				float zoom = extras.getFloat("intent_zoom");
				Marker marker = (Marker) markers.get(0);
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), zoom));
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void addReceivedMarkers(List receivedMarkers) {
		for (LocationMarker receivedMarker : (List<LocationMarker>) receivedMarkers) {
			// An empty label becomes a single space, so no marker gets an empty title. Received
			// markers use the purple icon; markers placed by tapping use the orange one.
			String title = StringUtils.isEmpty(receivedMarker.getLabel()) ? " " : receivedMarker.getLabel();
			Marker marker = map.addMarker(new MarkerOptions().title(title)
					.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.map_marker_purple))
					.position(receivedMarker.getPosition()));
			loadMarkerAddress(marker);
			if (markers == null) {
				// Created lazily when the first received marker is added.
				markers = new LinkedList();
			}
			markers.add(marker);
		}
	}

	private void bindListeners() {
		searchButton.setOnClickListener(new SearchButtonClickListener(this));
		myLocationButton.setOnClickListener(new MyLocationButtonClickListener(this));
		searchText.setOnItemClickListener(new SearchItemClickListener(this));
		searchText.addTextChangedListener(new SearchTextWatcher(this));
		map.setInfoWindowAdapter(new MarkerInfoWindowAdapter(this));
		goButton.setOnClickListener(new GoButtonClickListener(this));
	}

	private GoogleMap setupMapFragment() {
		mapFragment = fragmentManager.findFragmentById(R.id.map);
		GoogleMap map = ((SupportMapFragment) mapFragment).getMap();
		// Turns off the map's built-in my-location button; myLocationButton is bound in
		// bindListeners instead.
		map.getUiSettings().setMyLocationButtonEnabled(false);
		return map;
	}

	private void setupFragments() {
		markerStates = new MarkerStateMap(this);
		fragmentManager = getSupportFragmentManager();
		locationService = VippieApplication.getServiceProvider().getGeolocationService();
		titleFragment = (EditMarkerTitleFragment) fragmentManager.findFragmentById(R.id.map_editTitle);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.show(titleFragment);
		transaction.commit();
		map = setupMapFragment();
	}

	private boolean checkPlayServices() {
		int playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.context);
		if (playServicesStatus != ConnectionResult.SUCCESS) {
			Logger.error("Is google play services available: " + playServicesStatus);
			// Shows the Play services error dialog with request code 1, and
			// GooglePlayCancelListener receives its cancellation.
			GooglePlayServicesUtil.getErrorDialog(playServicesStatus, this, 1, new GooglePlayCancelListener(this)).show();
			return false;
		} else {
			return true;
		}
	}

	void loadMarkerAddress(Marker marker) {
		MarkerAddressLoader loader = new MarkerAddressLoader(this);
		// Each call creates a separate loader for the given marker.
		loader.setMarker(marker);
		loader.execute();
	}

	private void registerMapListeners() {
		// This also runs from onResume and replaces the listeners on the map. The map listeners
		// are set only when showMarkers is true.
		locationService.addListener(this);
		
			if (showMarkers) {
				map.setOnMapLongClickListener(new MapLongClickListener(this));
				map.setOnMyLocationChangeListener(this);
				map.setOnMapClickListener(this);
				map.setOnCameraChangeListener(new CameraChangeListener(this));
				map.setOnInfoWindowClickListener(new InfoWindowClickListener(this));
				map.setOnMarkerClickListener(new MarkerClickListener(this));
			}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		unregisterListeners();
		// Cancels the GPS dialog created in onPostCreate when the activity pauses.
		if (gpsDialog != null)
		{
			this.gpsDialog.cancel();
		}
	}

	// Shifts a position up on screen by the edit-mode marker margin.
	LatLng toEditPosition(LatLng position) {
		Projection projection = map.getProjection();
		Point screenPosition = projection.toScreenLocation(position);
		int height = getResources().getDimensionPixelSize(R.dimen.map_top_margin_for_marker_in_edit_mode);
		// Screen y grows downward, so subtracting moves the point up. A marker at y 500 with an
		// 80-pixel margin maps to the position at y 420.
		screenPosition.y = screenPosition.y - height;
		return projection.fromScreenLocation(screenPosition);
	}

	private void unregisterListeners() {
		// These null checks cover the case where initViews returned early and the fields were
		// never set.
		if (locationService != null) {
			locationService.removeListener(this);
		}
		if (map != null) {
			map.setOnMapLongClickListener(null);
			map.setOnMyLocationChangeListener(null);
			map.setOnMapClickListener(null);
			map.setOnInfoWindowClickListener(null);
		}
		
	}

	public void setFragmentVisibility(Fragment fragment, int state) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		
		// State 0 hides, 1 shows and 2 toggles, and hide or show is applied only when it changes
		// something. Any other value commits an empty transaction.
		switch (state) {
			case 0: // hide
				if (!fragment.isHidden()) transaction.hide(fragment);
				break;
			case 1: // show
				if (fragment.isHidden()) transaction.show(fragment);
				break;
			case 2: // toggle
				if (fragment.isHidden()) {
					transaction.show(fragment);
				} else {
					transaction.hide(fragment);
				}
				break;
		}
		transaction.commit();
	}

	@Override
	public void onLocationChanged(Location location) {
		// Only logs the new location.
		Logger.debug("xxxA Your location is=" + location.toString());
	}
	
	
	@Override
	public void onMapClick(LatLng point) {
		handleMapTap(point);
	}

	

	void handleMapTap(LatLng point) {
			// Any marker flagged true is flagged false and has its info window hidden before the
			// new marker is added.
			Iterator iterator = markerStates.keySet().iterator();
			while (iterator.hasNext()) {
				Marker marker = (Marker) iterator.next();
				if (markerStates.get(marker)) {
					markerStates.put(marker, false);
					marker.hideInfoWindow();
				}
			}
			addNewMarker(point);
	}

	Marker addNewMarker(LatLng point) {
		// The title is read from the fragment before the map is cleared and is set on the new
		// marker, so text typed for the old marker carries over.
		String title = titleFragment.getMarkerTitle();
		// map.clear removes every marker, so at most one temporary marker remains, and
		// markerStates is emptied to match.
		map.clear();
		markerStates.clear();
		Marker marker = addTempMarker(point);
		marker.setTitle(title);
		markerStates.put(marker, true);
		titleFragment.setMarker(marker);
		goButton.setEnabled(true);
		Logger.info("xxxM addNewMarker Marker window = " + marker.isInfoWindowShown());
		hideKeyboard();
		return marker;
	}

	private Marker addTempMarker(LatLng point) {
		Marker result = map.addMarker(new MarkerOptions().position(point)
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_orange)));
		loadMarkerAddress(result);
		result.showInfoWindow();
		return result;
	}
	
	
	
	final String getAddressFromLocation(LatLng location) {
		try {
			Geocoder geocoder = new Geocoder(context);
			List<Address> addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1);
			if(addresses != null && addresses.size() > 0){
			    Address address = addresses.get(0);
			    StringBuilder addressLine = new StringBuilder();
			    // Address lines with index 0 to max-1 each get a trailing comma and space, then
			    // the last line is appended alone. With max index 2 this gives "L0, L1, L2".
			    for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
			    	addressLine.append(address.getAddressLine(i) + ", ");
			    }
			    if (address.getMaxAddressLineIndex() >= 0) {
			    	addressLine.append(address.getAddressLine(address.getMaxAddressLineIndex()));
			    }
			    return addressLine.toString();
			    
			}
		} catch (IOException e) {
			Logger.info("Error in taking address from location", e);
		}
		// Returns "" when the geocoder finds no address or throws IOException.
		return "";
	}

	@Override
	public void onMyLocationChange(Location location) {
		Logger.debug("xxxMap LocationChanged!");
		LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
		// Zooms to level 17 over 2000 ms, then removes this listener so that later fixes do not
		// move the camera. onResume sets it again when showMarkers is true.
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 17F), 2000, new MyLocationAnimationCallback(this, position));
		map.setOnMyLocationChangeListener(null);
	}
	

	void refreshInfoWindow(Marker actualMarker) {
		// Hiding and then showing the window redraws it with the current marker data; a closed
		// window stays closed.
		if (actualMarker.isInfoWindowShown()) {
			actualMarker.hideInfoWindow();
			actualMarker.showInfoWindow();
		}
	}

	public void removeMarker(Marker marker) {
		// Clearing the map removes every marker on it, not only the one passed in.
		markerStates.remove(marker);
		map.clear();
	}

	public static boolean isActive() {
		return active;
	}
	
}
