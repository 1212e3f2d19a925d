package com.cyteria.flexiroam.features.e;

/**
 * One row of a rates list: the destination and its rate, currency included.
 */
public class RateItem
{
	private final String country;
	/**
	 * Text as given, currency included; it is not a number.
	 */
	private final String rate;

	public RateItem(String country, String rate)
	{
		this.country = country;
		this.rate = rate;
	}

	public String getCountry()
	{
		return country;
	}

	public String getRate()
	{
		return rate;
	}
}
