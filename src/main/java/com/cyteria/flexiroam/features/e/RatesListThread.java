/*
 * A worker thread that requests with the code "getList" and hands the reply to parseIsoCodes.
 */
package com.cyteria.flexiroam.features.e;

class RatesListThread extends Thread
{
	final RatesLoader loader;

	RatesListThread(RatesLoader loader)
	{
		this.loader = loader;
	}

	@Override
	public void run()
	{
		String response = loader.requestRates("getList");
		loader.parseIsoCodes(response);
	}
}
