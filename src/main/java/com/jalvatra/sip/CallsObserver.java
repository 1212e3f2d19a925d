package com.jalvatra.sip;

/**
 * Told the current calls and the active one whenever they change.
 */
public abstract class CallsObserver {

	/**
	 * Gets every current call; CallSounds reads each call's state from it.
	 */
	public abstract void onCalls(SipCall[] calls, SipCall active);
}
