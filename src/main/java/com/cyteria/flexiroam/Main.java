package com.cyteria.flexiroam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyteria.flexiroam.registration.fragment.RegistrationActivity;

/**
 * Launcher: sends the user to the screen that fits the account's state.
 */
public class Main extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (VippieApplication.getInstance().isLoggedIn()) {
			Intent intent = new Intent(this, DialerTabsActivity.class);
			handleForwardIntent(getIntent(), intent);
			startActivity(intent);
		} else {
			startActivity(new Intent(this, RegistrationActivity.class));
		}
		// Main finishes after either start, so Back from the next screen does not return to it.
		finish();
	}

	/**
	 * Content sent to the app (a forwarded message, or a shared stream) goes on to the root screen,
	 * whose Message button forwards it to the conversation the user picks.
	 */
	private void handleForwardIntent(Intent received, Intent root) {
		// Only ACTION_SEND with extras is forwarded. Any other launch opens the root screen with
		// no extras.
		if (Intent.ACTION_SEND.equals(received.getAction()) && received.getExtras() != null) {
			root.putExtras(received.getExtras());
		}
	}
}
