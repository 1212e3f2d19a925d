/*
 * Static logging calls that pass straight to android.util.Log at the matching level, all under one
 * fixed tag.
 */
package com.jalvatra.util;

import android.util.Log;

/**
 * Static log front end over android.util.Log, one tag for the whole app.
 */
public class Logger {

	private static final String TAG = "Flexiroam";

	public static void verbose(String msg) {
		Log.v(TAG, msg);
	}

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	/**
	 * The throwable's string form is the message, and a null gives "null".
	 */
	public static void info(Throwable t) {
		Log.i(TAG, String.valueOf(t), t);
	}

	public static void info(String msg, Throwable t) {
		Log.i(TAG, msg, t);
	}

	public static void warn(String msg) {
		Log.w(TAG, msg);
	}

	public static void warn(String msg, Throwable t) {
		Log.w(TAG, msg, t);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}

	public static void error(Throwable t) {
		Log.e(TAG, String.valueOf(t), t);
	}

	public static void error(String msg, Throwable t) {
		Log.e(TAG, msg, t);
	}

	/**
	 * Logs at error level with a fixed message, so only the stack trace tells these entries apart.
	 */
	public static void logException(Throwable t) {
		Log.e(TAG, "Exception", t);
	}
}
