package com.cyteria.flexiroam;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyteria.flexiroam.service.sip.PJSipManager;
import com.cyteria.flexiroam.sip.SipManager;
import com.cyteria.flexiroam.sip.SipServersManager;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the app from its start as a user would: launches Main and follows the screens it opens.
 */
public final class AppDriver {

	private AppDriver() {
	}

	/** Launches Main as Android does and returns the screen it opens. */
	public static <T extends Activity> T launch(Class<T> expected) {
		// The SIP statics outlive an activity within one test JVM, so they are reset before Main
		// is built. Otherwise a second launch would find the state an earlier one left.
		newProcess();
		// This is the same action and category the launcher uses, so Main takes the path a user's
		// tap would take.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
		return next(main, expected);
	}

	/** Signs the account in on this device, as a finished login leaves it, and opens the root screen. */
	public static DialerTabsActivity launchLoggedIn(String login, String password) {
		// This only stores the account on the device; the launch then has to find it and open the
		// root screen by itself.
		VippieApplication.getAccountSettings().saveAccount(login, password);
		return launch(DialerTabsActivity.class);
	}

	/** Creates and shows the activity that {@code from} started last, checking its class. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		// Work posted to the main looper runs first, so an activity started from a posted task is
		// also recorded.
		ShadowLooper.idleMainLooper();
		// Each call takes the oldest started intent off the queue, so calling next twice on one
		// activity checks two different starts.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), started);
		assertEquals(expected.getName(), started.getComponent().getClassName());
		// The started intent is passed on, so its extras reach the new screen.
		return Robolectric.buildActivity(expected, started).setup().get();
	}

	/** The text that the TextView with this id shows. */
	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	public static String text(View view, int id) {
		// This throws ClassCastException if the view with this id is not a TextView.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Idles the UI until the condition holds, up to 10 s. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// 500 rounds of 20 ms sleep give about 10 s, plus the time spent idling and checking.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		// The condition is checked once more, so the assertion reports its state after the last
		// idle.
		assertTrue(what, condition.call());
	}

	/** The view shows this text. */
	public static Callable<Boolean> shows(final Activity activity, final int id, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(activity, id));
			}
		};
	}

	/** Idles the UI until the latest toast says this text. */
	public static void waitForToast(final String text) throws Exception {
		waitFor(text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** A launch starts a new process: the SIP singletons of an earlier one are gone. */
	private static void newProcess() {
		// The fields are set by name through reflection. Renaming any of them fails only at run
		// time, not at compile time.
		ReflectionHelpers.setStaticField(SipManager.class, "instance", null);
		ReflectionHelpers.setStaticField(SipManager.class, "service", null);
		ReflectionHelpers.setStaticField(PJSipManager.class, "initialized", false);
		ReflectionHelpers.setStaticField(PJSipManager.class, "accountId", -1);
		ReflectionHelpers.setStaticField(SipServersManager.class, "serverList", new ArrayList());
	}
}
