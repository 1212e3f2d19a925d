/*
 * A fragment with a text field that edits the current marker's title and a button that deletes
 * that marker. The text watcher writes each edit into the marker and redraws its info window. The
 * delete listener removes the marker through the hosting MapActivity. setMarker needs the view
 * created first, because it writes to the text field found in onCreateView.
 */
package com.cyteria.flexiroam.features.geolocation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.util.StringUtils;
import com.google.android.gms.maps.model.Marker;

/**
 * Edits the title of the one marker set by setMarker; its listeners read marker.
 */
public class EditMarkerTitleFragment extends Fragment {
	private EditText titleEdit;
	private ImageButton deleteButton;
	Marker marker;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.map_edittitle_fragment, container, false);
		
		titleEdit = (EditText) view.findViewById(R.id.map_edittitle_edit);
		deleteButton = (ImageButton) view.findViewById(R.id.map_edittitle_delete);
		
		setupDeleteButton();
		watchTitle(titleEdit);
		return view;
	}
	
	private void setupDeleteButton() {
		deleteButton.setOnClickListener(new MarkerTitleClickListener(this));
	}
	
	

	
	private void watchTitle(EditText titleEdit) {
		titleEdit.addTextChangedListener(new MarkerTitleWatcher(this));
	}
	
	final void refreshInfoWindow(Marker actualMarker) {
		// Hiding and then showing the window redraws it with the current title; a closed window
		// stays closed.
		if (actualMarker.isInfoWindowShown()) {
			actualMarker.hideInfoWindow();
			actualMarker.showInfoWindow();
		}
	}
	
	public void setMarker(Marker marker) {
		this.marker = marker;
		if (marker != null) {
			// A null or empty title becomes "". The marker is assigned before the text is reset,
			// so the watcher first sets the new marker's title to "", and the append then restores
			// it. append also leaves the cursor after the text.
			String title = "";
			if (!StringUtils.isEmpty(marker.getTitle())) {
				title = marker.getTitle();
			}
			titleEdit.setText("");
			titleEdit.append(title);
		}
	}
	
	public String getMarkerTitle() {
		return marker == null ? "" : marker.getTitle();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing the fragment brings up the keyboard, and hiding it dismisses the keyboard for
		// the title field.
		if (!hidden) showKeyboard();
		else {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				      Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
		}
	}
	
	public void showKeyboard() {
		titleEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
}
