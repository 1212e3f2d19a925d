package com.cyteria.flexiroam.features.recharge;

import java.util.Set;

/**
 * Shows a loaded country list on the recharge screen's thread.
 */
class CountriesShowTask implements Runnable {

	final RechargeSyncListener listener;
	final Set<String> isoCodes;

	CountriesShowTask(RechargeSyncListener listener, Set<String> isoCodes) {
		this.listener = listener;
		this.isoCodes = isoCodes;
	}

	/**
	 * The set is passed on as given, without a copy.
	 */
	@Override
	public void run() {
		listener.showCountries(isoCodes);
	}
}
