// Stand-in for Google Play services maps (com.google.android.gms.maps.SupportMapFragment): a support
// fragment whose view is the stand-in GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		map = new GoogleMap(inflater.getContext());
		return map;
	}

	/** Null until the fragment's view is made. */
	public final GoogleMap getMap() {
		return map;
	}
}
