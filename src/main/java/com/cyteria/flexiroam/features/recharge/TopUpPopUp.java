package com.cyteria.flexiroam.features.recharge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.VippieApplication;

/**
 * The web top-up: opens the billing site's top-up page for the account in the browser.
 */
public class TopUpPopUp extends Activity {

	static final String TOP_UP_URL = "https://billing.example/topup.aspx?l=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top_up_popup);
	}

	public void openTopUpPage(View view) {
		// The login is URL-encoded so characters such as & or + cannot break the l parameter. The
		// popup closes once the browser is started.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TOP_UP_URL + Uri.encode(VippieApplication.getAccountSettings().getLogin()))));
		finish();
	}
}
