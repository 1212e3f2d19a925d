/*
 * Holds the call rates and SMS rates from one reply as two lists, both empty on construction. The
 * getters return the lists themselves, not copies.
 */
package com.cyteria.flexiroam.features.e;

import java.util.ArrayList;

public class RatesResult
{
	ArrayList<RateItem> rates;
	ArrayList<RateItem> smsRates;

	public RatesResult()
	{
		rates = new ArrayList<RateItem>();
		smsRates = new ArrayList<RateItem>();

	}

	public void addRate(RateItem rateItem)
	{
		rates.add(rateItem);
	}

	public void addSmsRate(RateItem rateItem)
	{
		smsRates.add(rateItem);
	}

	public ArrayList<RateItem> getRates()
	{
		return rates;
	}

	public ArrayList<RateItem> getSmsRates()
	{
		return smsRates;
	}
}
