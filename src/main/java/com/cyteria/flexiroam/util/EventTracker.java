/*
 * Sends one analytics event for each call, with a category and an action only.
 */
package com.cyteria.flexiroam.util;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

/**
 * Reports the user's steps to analytics as events.
 */
public class EventTracker {

	/**
	 * The label and value are left null, and the tracker comes from EasyTracker for the context.
	 */
	public static void trackEvent(Context context, String category, String action) {
		EasyTracker.getInstance(context).send(MapBuilder.createEvent(category, action, null, null).build());
	}
}
