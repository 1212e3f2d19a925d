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
			startActivity(new Intent(this, DialerTabsActivity.class));
		} else {
			startActivity(new Intent(this, RegistrationActivity.class));
		}
		finish();
	}
}
