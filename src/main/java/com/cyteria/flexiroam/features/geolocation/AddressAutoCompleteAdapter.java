package com.cyteria.flexiroam.features.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.jalvatra.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Suggests addresses for the typed text, found by the Geocoder; each row shows an address's lines.
 */
class AddressAutoCompleteAdapter extends ArrayAdapter<String> {
	final MapActivity activity;
	private final Filter filter = new AddressFilter(this);
	private List<Address> addresses = new ArrayList<Address>();

	AddressAutoCompleteAdapter(MapActivity activity, Context context, int rowLayout) {
		super(context, rowLayout);
		this.activity = activity;
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	Address getAddress(int position) {
		return addresses.get(position);
	}

	void setAddresses(List<Address> found) {
		// Replaced together with the rows, so getAddress(position) matches the row shown at that
		// position.
		addresses = found;
		// Off while clearing and adding, so the list redraws once, at notifyDataSetChanged.
		setNotifyOnChange(false);
		clear();
		for (Address address : found) {
			StringBuilder text = new StringBuilder();
			// The max index is inclusive; an address without lines gives an empty row.
			for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
				text.append(i == 0 ? "" : ", ").append(address.getAddressLine(i));
			}
			add(text.toString());
		}
		notifyDataSetChanged();
	}

	/** Blocks, so it runs off the UI thread; an empty list when nothing matches or the lookup fails. */
	List<Address> find(String query, int max) {
		try {
			// A null answer becomes an empty list, like a failed lookup.
			List<Address> found = new Geocoder(activity).getFromLocationName(query, max);
			if (found != null) {
				return found;
			}
		} catch (IOException e) {
			Logger.info("Error in finding address " + query, e);
		}
		return new ArrayList<Address>();
	}
}
