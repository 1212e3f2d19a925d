package com.cyteria.flexiroam.features.profile;

import android.app.Activity;
import android.os.Bundle;

import com.cyteria.flexiroam.R;

/**
 * The user's DID numbers (shortest form until the profile screens bring the list).
 */
public class UserDidNumberActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_did_numbers);
	}
}
