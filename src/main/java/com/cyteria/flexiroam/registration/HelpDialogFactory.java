/*
 * Builds alert dialog builders that explain the login form's ID and password fields, each with one
 * message and an OK button whose null listener just closes the dialog.
 */
package com.cyteria.flexiroam.registration;

import android.app.Activity;
import android.app.AlertDialog;

import com.cyteria.flexiroam.R;

/**
 * Explains the login form's fields.
 */
public class HelpDialogFactory {

	public static AlertDialog.Builder createPasswordHelp(Activity activity) {
		return create(activity, R.string.registration_help_pass);
	}

	public static AlertDialog.Builder createIdHelp(Activity activity) {
		return create(activity, R.string.registration_help_id);
	}

	private static AlertDialog.Builder create(Activity activity, int messageId) {
		// Returns the builder, not a dialog, so callers still call show or create.
		return new AlertDialog.Builder(activity).setMessage(messageId).setPositiveButton(android.R.string.ok, null);
	}
}
