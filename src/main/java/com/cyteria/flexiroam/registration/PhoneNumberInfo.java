package com.cyteria.flexiroam.registration;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

/**
 * A phone number split into its country calling code and its national number.
 */
public class PhoneNumberInfo {

	private final int countryCode;
	private final String nationalNumber;

	PhoneNumberInfo(int countryCode, String nationalNumber) {
		this.countryCode = countryCode;
		this.nationalNumber = nationalNumber;
	}

	/**
	 * Parses a number typed in international form, or in the national form of the given calling
	 * code when that is not null; null when it is no phone number.
	 */
	public static PhoneNumberInfo parse(String number, String defaultCountryCode) {
		PhoneNumberUtil util = PhoneNumberUtil.getInstance();
		// "ZZ" is the unknown region, so without a default only numbers written with "+" and a
		// calling code parse.
		String region = defaultCountryCode == null ? "ZZ" : util.getRegionCodeForCountryCode(Integer.parseInt(defaultCountryCode));
		try {
			PhoneNumber parsed = util.parse(number, region);
			// The national number comes from a long, so it carries no leading zeros.
			return new PhoneNumberInfo(parsed.getCountryCode(), String.valueOf(parsed.getNationalNumber()));
		} catch (NumberParseException e) {
			return null;
		}
	}

	public int getCountryCode() {
		return countryCode;
	}

	public String getNationalNumber() {
		return nationalNumber;
	}
}
