/*
 * Empties the address suggestions as soon as the search field is cleared.
 */
package com.cyteria.flexiroam.features.geolocation;

import android.location.Address;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

/**
 * Drops the old suggestions once the search text is cleared.
 */
class SearchTextWatcher implements TextWatcher {
	final MapActivity activity;

	SearchTextWatcher(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only a fully empty text clears the suggestions; other edits leave them until a new
		// search replaces them.
		if (s.length() == 0) {
			// A fresh empty list is passed on each clear.
			activity.adapter.setAddresses(new ArrayList<Address>());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
