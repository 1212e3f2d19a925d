/*
 * Holds an account balance as its display text, numeric value and currency code, with the
 * formatting fields it inherits from CurrencyFormatter. The constructor resolves the currency's
 * symbol and fraction digits and then saves symbol, side and digits to the account preferences, so
 * each new Balance changes how the static helpers format later amounts.
 */
package com.cyteria.flexiroam.features.balance;

import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.settings.AccountSettings;
import com.google.analytics.tracking.android.Log;

import java.util.Currency;
import java.util.Locale;

public class Balance extends CurrencyFormatter {

	private final double amountValue;
	private final String amount;
	public final String currencyCode;

	public Balance(String amount, double value, String currencyCode) {
		try {
			// An empty or unknown code makes getInstance throw, so the symbol becomes the code
			// itself and fractionDigits keeps the value loaded from preferences.
			Currency currencyModel = Currency.getInstance(currencyCode);
			currencySymbol = currencyModel.getSymbol(Locale.US);
			fractionDigits = currencyModel.getDefaultFractionDigits();

			if (fractionDigits == -1) {
				fractionDigits = 2;
			}

		} catch (IllegalArgumentException e) {
			Log.e(e);
			currencySymbol = currencyCode;
		}

		this.amount = amount;
		this.amountValue = value;
		this.currencyCode = currencyCode;
		this.numberFormat = createNumberFormat(fractionDigits);
		// The side comes from the received text: "$5.00" with symbol "$" puts it on the left, and
		// an empty symbol always counts as left.
		currencyOnLeft = this.amount.startsWith(currencySymbol);

		saveSettings();
	}

	public void saveSettings() {
		AccountSettings accountSettings = VippieApplication.getAccountSettings();
		accountSettings.getPreferences().getEntry("currency_symbol").putString(currencySymbol);
		accountSettings.getPreferences().getEntry("currency_on_left").putBoolean(currencyOnLeft);
		accountSettings.getPreferences().getEntry("currency_fraction_digits").putInt(fractionDigits);
		accountSettings.getPreferences().save();
	}

	public String getAmount() {
		return amount;
	}

}
