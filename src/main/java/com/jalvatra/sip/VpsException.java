package com.jalvatra.sip;

/**
 * A VPS request that could not be made.
 */
public class VpsException extends Exception {

	/**
	 * Thrown before any request is made, for example when there is no login.
	 */
	public VpsException(String message) {
		super(message);
	}
}
