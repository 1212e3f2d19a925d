package com.cyteria.flexiroam.features.recharge;

import android.view.View;

import com.cyteria.flexiroam.features.e.RatesListener;
import com.cyteria.flexiroam.features.e.RatesResult;

import java.util.Set;

/**
 * Hands the rates loader's results, which come on its worker thread, to the recharge screen's
 * handler: the country list fills the spinner and selects the user's country; rates fill the
 * lists.
 */
class RechargeSyncListener implements RatesListener {

	final RechargeActivity activity;

	RechargeSyncListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRatesLoaded(RatesResult ratesResult) {
		activity.handler.post(new RatesShowTask(activity, ratesResult));
	}

	@Override
	public void onIsoCodesLoaded(Set<String> isoCodes) {
		activity.handler.post(new CountriesShowTask(this, isoCodes));
	}

	/**
	 * Runs on the handler thread, through CountriesShowTask.
	 */
	void showCountries(Set<String> isoCodes) {
		// The adapter is filled, then set, and only then is the user's country selected, so
		// selectCurrentCountry sees the new list.
		activity.ratesAdapter.setIsoCodes(isoCodes);
		activity.countrySpinner.setAdapter(activity.ratesAdapter);
		activity.countrySpinner.setClickable(true);
		activity.countryProgress.setVisibility(View.GONE);
		activity.selectCurrentCountry();
	}
}
