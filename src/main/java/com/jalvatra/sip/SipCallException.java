package com.jalvatra.sip;

/**
 * A call action the SIP service refused.
 */
public class SipCallException extends CallException {

	/**
	 * A CallException, so callers may catch either type.
	 */
	public SipCallException() {
	}

	public SipCallException(String message) {
		super(message);
	}

	public SipCallException(Throwable cause) {
		super(cause);
	}
}
