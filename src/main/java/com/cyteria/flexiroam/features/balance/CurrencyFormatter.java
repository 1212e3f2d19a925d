/*
 * Formats amounts with the account's stored currency symbol, side and fraction digits. The
 * constructor loads these from preferences into protected fields that Balance overwrites. The
 * static helpers reread preferences on every call, so they reflect whatever the latest Balance
 * saved.
 */
package com.cyteria.flexiroam.features.balance;

import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.settings.AccountSettings;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class CurrencyFormatter {

	protected boolean currencyOnLeft = true;
	protected String currencySymbol = "";
	protected int fractionDigits = 2;
	protected NumberFormat numberFormat;

	public CurrencyFormatter() {
		AccountSettings accountSettings = VippieApplication.getAccountSettings();
		currencySymbol = accountSettings.getPreferences().getEntry("currency_symbol").getString();
		currencyOnLeft = accountSettings.getPreferences().getEntry("currency_on_left").getBoolean();
		fractionDigits = accountSettings.getPreferences().getEntry("currency_fraction_digits").getInt();
		numberFormat = createNumberFormat(fractionDigits);
	}

	/**
	 * US-locale format that always prints exactly fractionDigits decimals, truncates instead of
	 * rounding and omits grouping: with 2 digits, 1234.567 prints as "1234.56" and 5 as "5.00".
	 */
	protected static NumberFormat createNumberFormat(int fractionDigits) {
		NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
		numberFormat.setMaximumFractionDigits(fractionDigits);
		numberFormat.setMinimumFractionDigits(fractionDigits);
		numberFormat.setRoundingMode(RoundingMode.DOWN);
		numberFormat.setGroupingUsed(false);
		return numberFormat;
	}
	
	public static String formatAmount(double amount) {
		AccountSettings accountSettings = VippieApplication.getAccountSettings();
		int fractionDigits = accountSettings.getPreferences().getEntry("currency_fraction_digits").getInt();
		NumberFormat format = createNumberFormat(fractionDigits);
		return withCurrencySymbol(format.format(amount));
	}
	
	public static String withCurrencySymbol(String amount) {
		AccountSettings accountSettings = VippieApplication.getAccountSettings();		
		String currencySymbol = accountSettings.getPreferences().getEntry("currency_symbol").getString();
		boolean currencyOnLeft = accountSettings.getPreferences().getEntry("currency_on_left").getBoolean();
		// No separator is added: symbol "$" on the left gives "$5.00", on the right "5.00$".
		return currencyOnLeft ? currencySymbol + amount : amount + currencySymbol;
	}
	
}
