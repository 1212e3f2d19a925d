/*
 * Opens the lost-password page in whatever app handles a view intent for its address.
 */
package com.cyteria.flexiroam.registration.id;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyteria.flexiroam.R;

/**
 * Opens the service's page for a lost password.
 */
class PasswordLostListener implements View.OnClickListener {

	final LoginFragment fragment;

	PasswordLostListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The address comes from a string resource.
		fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.registration_password_lost_url))));
	}
}
