/*
 * Keeps the activity's selectedCountryIndex in step with the country spinner's position and marks
 * the form as touched on each selection.
 */
package com.cyteria.flexiroam.features.profile;

import android.view.View;
import android.widget.AdapterView;

class DetailsSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	final DetailsActivity activity;
	
	DetailsSpinnerSelectionListener(DetailsActivity activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView parent, View view, int pos, long id) {
		activity.selectedCountryIndex = pos;
		activity.onFieldTouched();
	}

	/**
	 * When the selection is cleared, the index falls back to 0 and the form is not marked as
	 * touched.
	 */
	public void onNothingSelected(AdapterView parent) {
		activity.selectedCountryIndex = 0;
	}
}
