package com.jalvatra.sip;

/**
 * Work done on one call, found by its id.
 */
public interface CallHandler {

	/**
	 * The handler gets the call itself, not its id.
	 */
	void handle(SipCall call);
}
