/*
 * A worker thread that requests rates for one code and parses the reply, so the listener's
 * onRatesLoaded runs on this thread.
 */
package com.cyteria.flexiroam.features.e;

class RatesFetchThread extends Thread
{
	final RatesLoader loader;
	final String code;

	RatesFetchThread(RatesLoader loader, String code)
	{
		this.loader = loader;
		this.code = code;
	}

	@Override
	public void run()
	{
		String response = loader.requestRates(code);
		loader.parseRates(response);
	}
}
