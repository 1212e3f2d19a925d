package com.jalvatra.config;

/**
 * SIP transports by number: 0 UDP, 1 TCP, 2 TLS.
 */
public class TransportMode {

	private static final String[] NAMES = { "UDP", "TCP", "TLS" };

	public static String getName(int mode) {
		// Out of range gives a readable name, e.g. 5 gives UNKNOWN(5).
		return mode >= 0 && mode < NAMES.length ? NAMES[mode] : "UNKNOWN(" + mode + ")";
	}
}
