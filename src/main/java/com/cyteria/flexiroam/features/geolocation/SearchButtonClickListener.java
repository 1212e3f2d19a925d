package com.cyteria.flexiroam.features.geolocation;

import android.location.Address;
import android.view.View;

import java.util.List;

/**
 * Looks the typed address up on its own thread and hands the first match to the map's handler.
 */
class SearchButtonClickListener implements View.OnClickListener, Runnable {
	final MapActivity activity;
	/**
	 * Written on the UI thread and read by the lookup thread, hence volatile.
	 */
	private volatile String query;

	SearchButtonClickListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		query = activity.searchText.getText().toString().trim();
		// A blank query starts no lookup.
		if (query.length() > 0) {
			new Thread(this).start();
		}
	}

	@Override
	public void run() {
		List<Address> found = activity.adapter.find(query, 1);
		// No match sends null; the message carries the result to the handler's thread.
		activity.handler.obtainMessage(MapHandlerCallback.SHOW_ADDRESS, found.isEmpty() ? null : found.get(0))
				.sendToTarget();
	}
}
