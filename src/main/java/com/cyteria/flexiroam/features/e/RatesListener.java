/*
 * Callbacks from RatesLoader; both are invoked on the loader's worker threads.
 */
package com.cyteria.flexiroam.features.e;

import java.util.Set;

public interface RatesListener
{
	void onRatesLoaded(RatesResult ratesResult);

	void onIsoCodesLoaded(Set<String> isoCodes);
}
