package com.jalvatra.sip;

/**
 * A call with a remote party.
 */
public interface SipCall {

	/**
	 * In BaseSipCall this is null until setUri is called.
	 */
	SipUri getUri();
}
