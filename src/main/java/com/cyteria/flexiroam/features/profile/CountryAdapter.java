/*
 * Fills a spinner with every ISO country code as "Name [ISO]". Names come from the device's
 * default locale, and the list is sorted alphabetically.
 */
package com.cyteria.flexiroam.features.profile;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * The countries for a spinner, each shown as "Name [ISO]", sorted by name.
 */
class CountryAdapter extends ArrayAdapter {

	CountryAdapter(Context context) {
		super(context, android.R.layout.simple_spinner_item, countries());
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	private static ArrayList countries() {
		ArrayList names = new ArrayList();
		for (String iso : Locale.getISOCountries()) {
			// A locale with empty language and the given country yields the country's display
			// name. For "DE" with an English device language this gives "Germany [DE]".
			names.add(new Locale("", iso).getDisplayCountry() + " [" + iso + "]");
		}
		// The whole string starts with the name, so sorting orders the list by name.
		Collections.sort(names);
		return names;
	}
}
