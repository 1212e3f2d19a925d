/*
 * Bare login screen whose action bar shows neither the home icon nor a title; the layout supplies
 * all content.
 */
package com.cyteria.flexiroam.registration.id;

import android.os.Bundle;

import com.cyteria.flexiroam.BaseActivity;
import com.cyteria.flexiroam.R;

public class LoginActivity extends BaseActivity {
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		setContentView(R.layout.login_activity);
	}

	@Override
	public String getTitleText() {
		// A null title tells the base activity that there is no title text.
		return null;
	}
}
