package com.cyteria.flexiroam.sip;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.service.SipService;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays Android's part for the SIP service under Robolectric: runs the service the app started
 * and lets the app's binds reach its binder.
 */
public final class SipDriver {

	/**
	 * Static so that later runService calls hand their start to the running service, as Android
	 * does.
	 */
	private static ServiceController<SipService> controller;

	private SipDriver() {
	}

	/**
	 * Hands the app's last start of the SIP service to the service, creating it if none runs; a
	 * server list fetch that runs is waited for first.
	 */
	public static SipService runService() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Waits for a running fetch to finish first, since that fetch may post the service start.
		waitFor(new SyncDone());
		Intent started = shadowOf(app).getNextStartedService();
		assertNotNull("SIP service not started", started);
		// A new service is built for a test's new Application or after the old one stopped itself.
		if (controller == null || controller.get().getApplication() != app || shadowOf(controller.get()).isStoppedBySelf()) {
			controller = Robolectric.buildService(SipService.class, started).create();
			// Binds to SipService from here on get this service's binder.
			shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SipService.class),
					controller.get().onBind(started));
		}
		// Delivers the start with flags 0 and start id 1.
		controller.withIntent(started).startCommand(0, 1);
		ShadowLooper.idleMainLooper();
		return controller.get();
	}

	/** The SIP server list is not being fetched. */
	static final class SyncDone implements Callable<Boolean> {
		@Override
		public Boolean call() {
			return !((SipManager) VippieApplication.getSipManager()).getUriHelper().syncInProgress;
		}
	}

	/** Waits up to 10 s for a background thread's work, then runs what it posted. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		// Polls every 20 ms with a 10000 ms deadline, and fails the test with "timed out" once the
		// deadline passes.
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		// Runs what the background work posted to the main looper.
		ShadowLooper.idleMainLooper();
	}
}
