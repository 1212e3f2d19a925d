package com.jalvatra.sip;

/**
 * A call action that failed.
 */
public class CallException extends Exception {

	/**
	 * This is the base of the call failures; SipCallException extends it.
	 */
	public CallException() {
	}

	public CallException(String message) {
		super(message);
	}

	public CallException(Throwable cause) {
		super(cause);
	}
}
