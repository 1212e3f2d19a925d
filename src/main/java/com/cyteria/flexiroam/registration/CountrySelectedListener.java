/*
 * Forwards each spinner selection to the fragment as the calling code at that row, passed both as
 * an int and as the raw string.
 */
package com.cyteria.flexiroam.registration;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hands the country picked in the spinner to its fragment.
 */
class CountrySelectedListener implements AdapterView.OnItemSelectedListener {

	private final RegistrationBaseFragment fragment;

	CountrySelectedListener(RegistrationBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the adapter's countryCodes array, so the spinner rows and that
		// array must stay in the same order.
		String code = fragment.countryAdapter.countryCodes[position];
		fragment.onCountrySelected(Integer.parseInt(code), code);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
