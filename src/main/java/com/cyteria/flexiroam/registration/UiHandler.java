package com.cyteria.flexiroam.registration;

import android.os.Handler;
import android.os.Looper;

import com.jalvatra.util.Logger;

/**
 * Runs the registration screens' tasks on the UI thread; each task is posted under a tag for the
 * log.
 */
public class UiHandler extends Handler {

	public UiHandler() {
		// Bound to the main looper, so it can be built on any thread.
		super(Looper.getMainLooper());
	}

	public boolean post(Runnable task, String tag) {
		Logger.debug("UiHandler: " + tag);
		return post(task);
	}
}
