/*
 * Stand-in for Google Analytics v3 (com.google.analytics.tracking.android): its log writes to
 * Android's log.
 */
package com.google.analytics.tracking.android;

public class Log {

	public static void e(Exception exception) {
		android.util.Log.e("GAV3", String.valueOf(exception), exception);
	}
}
