/*
 * Keeps the current marker's title equal to the text field on every change, redrawing its info
 * window when that window is open. With no marker, an edit changes only the text field. The before
 * and after hooks do nothing.
 */
package com.cyteria.flexiroam.features.geolocation;

import android.text.Editable;
import android.text.TextWatcher;

class MarkerTitleWatcher implements TextWatcher {
	final EditMarkerTitleFragment fragment;
	
	MarkerTitleWatcher(EditMarkerTitleFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (fragment.marker != null) {
			fragment.marker.setTitle(s.toString());
			if (fragment.marker.isInfoWindowShown()) {
				fragment.refreshInfoWindow(fragment.marker);
			}
		}
	}
	
	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
}
