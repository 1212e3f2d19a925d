/*
 * The user enters a friend's phone number, and recommend trims it and submits it through
 * RecommendationProvider. The provider's reply goes to BonusRecommendationListener, which uses
 * this activity's handler to show the outcome.
 */
package com.cyteria.flexiroam.features.balance.bonus;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.features.f.RecommendationProvider;

/**
 * Get more bonus: recommend the app to a friend's phone number.
 */
public class BonusGetActivity extends Activity {

	/**
	 * Created during construction on the main thread, so the runnables posted to it run on the
	 * screen's thread.
	 */
	final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bonus_get);
	}

	public void recommend(View view) {
		String phone = ((EditText) findViewById(R.id.bonus_get_phone)).getText().toString().trim();
		new RecommendationProvider(new BonusRecommendationListener(this)).submitPhoneNumber(phone);
	}
}
