package com.cyteria.flexiroam;

import android.app.Activity;
import android.os.Bundle;

/**
 * The root screen after login: an address to act on, and the app's other screens.
 */
public class DialerTabsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialer_tabs);
	}
}
