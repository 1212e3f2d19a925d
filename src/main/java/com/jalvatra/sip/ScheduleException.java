package com.jalvatra.sip;

/**
 * A call that could not be taken into the call list.
 */
public class ScheduleException extends Exception {

	/**
	 * Checked; the message says why the call was not taken.
	 */
	public ScheduleException(String message) {
		super(message);
	}
}
