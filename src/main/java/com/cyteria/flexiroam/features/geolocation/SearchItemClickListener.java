/*
 * Sends the picked suggestion's address to the map handler as SHOW_ADDRESS, the same message the
 * search button sends, so both paths show a result alike.
 */
package com.cyteria.flexiroam.features.geolocation;

import android.view.View;
import android.widget.AdapterView;

/**
 * Shows the suggested address that was picked.
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final MapActivity activity;

	SearchItemClickListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position indexes the adapter's current addresses.
		activity.handler.obtainMessage(MapHandlerCallback.SHOW_ADDRESS, activity.adapter.getAddress(position))
				.sendToTarget();
	}
}
