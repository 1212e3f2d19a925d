/*
 * Tracks the resumed activity in a static field and shows a provider's dialog on it, with the
 * provider's dismiss listener set. No screen is known until this is registered as the
 * application's lifecycle callback.
 */
package com.cyteria.flexiroam.util;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;

import com.jalvatra.util.Logger;

/**
 * Shows a DialogProvider's dialog on the screen in front; it follows the resumed activity as the
 * application's lifecycle callback.
 */
public class GlobalDialog implements Application.ActivityLifecycleCallbacks {

	private static Activity current;

	public static Dialog show(DialogProvider provider) {
		Activity activity = current;
		// With no resumed screen, or one that is finishing, nothing is shown and null is returned.
		if (activity == null || activity.isFinishing()) {
			Logger.warn("GlobalDialog: no screen to show the dialog on");
			return null;
		}
		Dialog dialog = provider.getDialog(activity);
		dialog.setOnDismissListener(provider.getOnDismissListener());
		dialog.show();
		return dialog;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		current = activity;
	}

	@Override
	public void onActivityPaused(Activity activity) {
		// Only the tracked activity clears the field, so a pause that arrives after another screen
		// has resumed leaves that screen in place.
		if (current == activity) {
			current = null;
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

	@Override
	public void onActivityStarted(Activity activity) { }

	@Override
	public void onActivityStopped(Activity activity) { }

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

	@Override
	public void onActivityDestroyed(Activity activity) { }
}
