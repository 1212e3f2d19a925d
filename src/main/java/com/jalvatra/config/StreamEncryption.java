package com.jalvatra.config;

/**
 * Media stream encryption by number: 0 none, 1 SRTP optional, 2 SRTP mandatory, 3 SRTP with the
 * certificate file.
 */
public class StreamEncryption {

	private static final String[] NAMES = { "NONE", "SRTP_OPTIONAL", "SRTP_MANDATORY", "SRTP_CERTIFICATE" };

	public static String getName(int encryption) {
		// A number outside 0 to 3 gets a readable name, e.g. 7 gives UNKNOWN(7), instead of
		// throwing.
		return encryption >= 0 && encryption < NAMES.length ? NAMES[encryption] : "UNKNOWN(" + encryption + ")";
	}
}
