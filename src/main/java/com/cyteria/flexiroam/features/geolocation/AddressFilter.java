/*
 * Runs the address lookup on the Filter's worker thread, where performFiltering asks the adapter
 * for at most five matches. publishResults then runs on the UI thread and passes them to
 * setAddresses.
 */
package com.cyteria.flexiroam.features.geolocation;

import android.location.Address;
import android.widget.Filter;

import java.util.List;

/**
 * Looks up the typed text in the background and hands the addresses to the adapter.
 */
class AddressFilter extends Filter {
	final AddressAutoCompleteAdapter adapter;

	AddressFilter(AddressAutoCompleteAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		// A null constraint, such as cleared text, leaves values null, so publishResults keeps the
		// current suggestions.
		if (constraint != null) {
			List<Address> found = adapter.find(constraint.toString(), 5);
			results.values = found;
			results.count = found.size();
		}
		return results;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void publishResults(CharSequence constraint, FilterResults results) {
		if (results.values != null) {
			adapter.setAddresses((List<Address>) results.values);
		}
	}
}
