/*
 * Stand-in for Google Analytics for Android (v3) Log: writes the exception to the device log.
 */
package com.google.analytics.tracking.android;

public class Log {

	public static void e(Exception e) {
		android.util.Log.e("GAV3", String.valueOf(e), e);
	}
}
