package com.jalvatra.sip;

/**
 * A registration, unregistration or network change that the SIP service could not carry out.
 */
public class RegistrationException extends RuntimeException {

	/**
	 * Unchecked, so register callers need not declare it; onSipOpened catches it.
	 */
	public RegistrationException(Throwable cause) {
		super(cause);
	}
}
