package com.cyteria.flexiroam.sip;

import android.content.Context;

/**
 * The SIP manager's contacts part, with the address rules calls use.
 */
public class SipCallRecorder {

	public static SipCallRecorder create(Context context) {
		return new SipCallRecorder();
	}

	public void start() {
	}

	public void stop() {
	}

	public static boolean isSpecialNumber(String number) {
		// Always false: no number is treated as special.
		return false;
	}

	public static boolean isSipAddress(String address) {
		// The '@' needs at least one character before it: "user@host" passes, "@host" and null do
		// not.
		return address != null && address.indexOf('@') > 0;
	}
}
