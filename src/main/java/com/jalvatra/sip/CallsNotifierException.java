package com.jalvatra.sip;

/**
 * An observer that was not registered.
 */
public class CallsNotifierException extends Exception {

	/**
	 * CallsNotifier.unregister throws this; the message names the observer.
	 */
	public CallsNotifierException(String message) {
		super(message);
	}
}
