// Stand-in for Google Play services maps (com.google.android.gms.maps.GoogleMap): a plain View that
// keeps the markers and the camera, draws them, shows one info window and calls the listeners that
// are set on taps, long presses, camera moves and location fixes. It draws no map tiles.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's GoogleMap, which is no View and comes from the map fragment or view, this
 * one is itself the fragment's view.
 */
public class GoogleMap extends FrameLayout implements LocationListener, View.OnClickListener {
	public interface OnMapClickListener { void onMapClick(LatLng point); }
	public interface OnMapLongClickListener { void onMapLongClick(LatLng point); }
	public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
	public interface OnInfoWindowClickListener { void onInfoWindowClick(Marker marker); }
	public interface OnCameraChangeListener { void onCameraChange(CameraPosition position); }
	public interface OnMyLocationChangeListener { void onMyLocationChange(Location location); }
	public interface InfoWindowAdapter { View getInfoWindow(Marker marker); View getInfoContents(Marker marker); }
	public interface CancelableCallback { void onFinish(); void onCancel(); }

	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final GestureDetector gestures;
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
	private Animation animation;
	private Location myLocation;
	private Marker infoMarker;
	private View infoWindow;
	private OnMapClickListener mapClickListener;
	private OnMapLongClickListener mapLongClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnCameraChangeListener cameraChangeListener;
	private OnMyLocationChangeListener myLocationChangeListener;
	private InfoWindowAdapter infoWindowAdapter;

	public GoogleMap(Context context) {
		super(context);
		setWillNotDraw(false);
		gestures = new GestureDetector(context, new Gestures());
	}

	public UiSettings getUiSettings() { return uiSettings; }
	public void setOnMapClickListener(OnMapClickListener listener) { mapClickListener = listener; }
	public void setOnMapLongClickListener(OnMapLongClickListener listener) { mapLongClickListener = listener; }
	public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }
	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) { infoWindowClickListener = listener; }
	public void setOnCameraChangeListener(OnCameraChangeListener listener) { cameraChangeListener = listener; }
	public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) { myLocationChangeListener = listener; }
	public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }

	public final CameraPosition getCameraPosition() {
		return camera;
	}

	public final Projection getProjection() {
		return new Projection(camera, getWidth(), getHeight());
	}

	private void stopAnimation() {
		if (animation != null) {
			handler.removeCallbacks(animation);
			if (animation.callback != null) {
				animation.callback.onCancel();
			}
			animation = null;
		}
	}

	public final void moveCamera(CameraUpdate update) {
		stopAnimation();
		camera = update.applyTo(camera);
		requestLayout();
		invalidate();
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
		}
	}

	/** Moves the camera once the duration has passed, then tells the callback. */
	public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		stopAnimation();
		animation = new Animation(update, callback);
		// The library moves the camera step by step over the duration instead of in one jump at
		// its end.
		handler.postDelayed(animation, durationMs);
	}

	public final Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		invalidate();
		return marker;
	}

	public final void removeMarker(Marker marker) {
		if (marker == infoMarker) {
			showInfoWindow(null);
		}
		markers.remove(marker);
		invalidate();
	}

	public final void clear() {
		showInfoWindow(null);
		markers.clear();
		invalidate();
	}

	public final Marker getInfoWindowMarker() {
		return infoMarker;
	}

	/** Shows the info window that the adapter makes for the marker; null hides it. */
	public final void showInfoWindow(Marker marker) {
		if (infoWindow != null) {
			removeView(infoWindow);
		}
		infoWindow = null;
		infoMarker = marker;
		if (marker == null) {
			return;
		}
		// Needs an adapter set and a non-null view from one of its methods; the library draws its
		// default title-and-snippet window when no adapter is set or both give null.
		View view = infoWindowAdapter.getInfoWindow(marker);
		if (view == null) {
			view = infoWindowAdapter.getInfoContents(marker);
			view.setBackgroundColor(Color.WHITE);
		}
		view.setOnClickListener(this);
		infoWindow = view;
		addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onClick(View infoWindow) {
		if (infoWindowClickListener != null && infoMarker != null) {
			infoWindowClickListener.onInfoWindowClick(infoMarker);
		}
	}

	/** Follows the GPS provider's fixes, which needs the location permission. */
	public final void setMyLocationEnabled(boolean enabled) {
		LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
		if (enabled) {
			// The library also shows a location dot and button; this map draws neither and only
			// keeps the fix and tells the listener.
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this, Looper.getMainLooper());
		} else {
			manager.removeUpdates(this);
		}
	}

	public final Location getMyLocation() {
		return myLocation;
	}

	@Override
	public void onLocationChanged(Location location) {
		myLocation = location;
		if (myLocationChangeListener != null) {
			myLocationChangeListener.onMyLocationChange(location);
		}
	}

	private Rect bounds(Marker marker) {
		Point point = getProjection().toScreenLocation(marker.getPosition());
		return new Rect(point.x - 16, point.y - 40, point.x + 16, point.y);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (infoWindow != null) {
			Rect marker = bounds(infoMarker);
			int x = marker.centerX() - infoWindow.getMeasuredWidth() / 2;
			infoWindow.layout(x, marker.top - infoWindow.getMeasuredHeight(), x + infoWindow.getMeasuredWidth(), marker.top);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFE8E4D8);
		for (Marker marker : markers) {
			Rect bounds = bounds(marker);
			Drawable icon = getContext().getDrawable(marker.getIconResource());
			icon.setBounds(bounds);
			icon.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event);
	}

	private LatLng at(MotionEvent event) {
		return getProjection().fromScreenLocation(new Point((int) event.getX(), (int) event.getY()));
	}

	private final class Gestures extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent event) {
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			for (int i = markers.size() - 1; i >= 0; i--) {
				Marker marker = markers.get(i);
				if (bounds(marker).contains((int) event.getX(), (int) event.getY())) {
					if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
						// The library's default also moves the camera to the marker; this only
						// opens its info window.
						marker.showInfoWindow();
					}
					return true;
				}
			}
			showInfoWindow(null);
			if (mapClickListener != null) {
				mapClickListener.onMapClick(at(event));
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent event) {
			if (mapLongClickListener != null) {
				mapLongClickListener.onMapLongClick(at(event));
			}
		}
	}

	private final class Animation implements Runnable {
		final CameraUpdate update;
		final CancelableCallback callback;

		Animation(CameraUpdate update, CancelableCallback callback) {
			this.update = update;
			this.callback = callback;
		}

		@Override
		public void run() {
			animation = null;
			moveCamera(update);
			if (callback != null) {
				callback.onFinish();
			}
		}
	}
}
