/*
 * One test builds Main and then each activity the current screen starts, at most eight in a row.
 * For every screen, show idles the UI, runs a pending service, prints the texts and draws a
 * 480×800 PNG.
 */
package com.cyteria.flexiroam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyteria.flexiroam.sip.SipDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (mvn -B test -Pstart): launches Main as Android does, follows each activity it
 * starts, prints the screen's name and texts and saves it as target/screens/N-Name.png. The
 * server stand-in runs beside it.
 * -Dstart.account=login:password starts with that account signed in (on the servers too);
 * -Dstart.open=<button id> also taps that button where a screen has it (e.g. dialer_recharge).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	private int screens;

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start();
		String account = System.getProperty("start.account", "");
		// Split at the first colon, so the password may hold colons: "ann:a:b" gives login "ann"
		// and password "a:b". Without a colon the account is left as it is.
		if (account.contains(":")) {
			String login = account.substring(0, account.indexOf(':'));
			String password = account.substring(account.indexOf(':') + 1);
			VippieApplication.getAccountSettings().saveAccount(login, password);
			// Registered on the server too, so it matches the local settings.
			server.state.addAccount(login, password);
		}
		// The shop's SOAP URL names a fixed address: the setting points it at this machine.
		VippieApplication.getAccountSettings().getPreferences().getEntry(VippieApplication.KEY_SHOP_HOST).putString("shop.example");
		// Saved before Main is built, so the launch reads the new host.
		VippieApplication.getAccountSettings().getPreferences().save();
		String open = System.getProperty("start.open", "");
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity activity = Robolectric.buildActivity(Main.class, intent).setup().get();
		for (int hop = 0; activity != null && hop < 8; hop++) {
			show(activity);
			Intent next = shadowOf(activity).getNextStartedActivity();
			// getIdentifier gives 0 for an empty or unknown name, so no tap happens then; a tap is
			// tried only when the screen started nothing itself.
			int button = activity.getResources().getIdentifier(open, "id", activity.getPackageName());
			if (next == null && button != 0 && activity.findViewById(button) != null) {
				activity.findViewById(button).performClick();
				next = shadowOf(activity).getNextStartedActivity();
			}
			// Cleared so the walk stops when nothing was started or the intent names no component.
			activity = null;
			if (next != null && next.getComponent() != null) {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				activity = Robolectric.buildActivity(type, next).setup().get();
			}
		}
	}

	private void show(Activity activity) throws Exception {
		// About 2 s of idling (50 × 40 ms) lets background work post its results before the screen
		// is read.
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(40);
		}
		// A service the screen started is run through the SIP driver.
		if (shadowOf(activity.getApplication()).peekNextStartedService() != null) {
			SipDriver.runService();
		}
		System.out.println("== Screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
		// A finishing screen is only named, not drawn.
		if (activity.isFinishing()) {
			return;
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("   Title: " + activity.getTitle());
		printTexts(root);
		// An exact 480×800 measure and layout give every screenshot the same size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// Numbered from 1 in the order shown, for example 1-Main.png.
		File file = new File(dir, (++screens) + "-" + activity.getClass().getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   Saved " + file);
	}

	private void printTexts(View view) {
		// Skips invisible and gone views together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Falls back to the hint, so empty input fields still show what they are for.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				System.out.println("   " + view.getClass().getSimpleName() + ": " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
