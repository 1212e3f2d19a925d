package com.cyteria.flexiroam.features.recharge;

import android.view.View;
import android.widget.AdapterView;

/**
 * A country chosen in the rates spinner loads its call and SMS rates, once a country.
 */
class RateSelectionListener implements AdapterView.OnItemSelectedListener {

	final RechargeActivity activity;

	RateSelectionListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Recorded on every selection, even when the country repeats.
		activity.selectedIndex = position;
		String isoCode = activity.ratesAdapter.getIsoCode(position);
		// Selecting the country that is already loaded loads nothing. getIsoCode must not return
		// null here.
		if (!isoCode.equals(activity.lastCountryCode)) {
			activity.lastCountryCode = isoCode;
			activity.setRatesCountry(isoCode);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
