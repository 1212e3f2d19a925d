/*
 * Live validator for the email field of SetEmailDialog: each edit is checked with EmailValidator,
 * and the result toggles the dialog's OK button and error hint.
 */
package com.cyteria.flexiroam.features.profile.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.util.EmailValidator;
import com.cyteria.flexiroam.util.ValidationTextWatcher;

class EmailInputValidator extends ValidationTextWatcher
{
	final SetEmailDialog	dialog;

	EmailInputValidator(final SetEmailDialog dialog, final Context context)
	{
		super(context);
		this.dialog = dialog;
	}

	@Override
	public EditText getTargetView()
	{
		return dialog.emailInput;
	}

	@Override
	public boolean isValid(final String input)
	{
		return EmailValidator.isValid(input);
	}

	@Override
	public void onValid()
	{
		dialog.hintView.setText("");
		dialog.okButton.setEnabled(true);
	}

	@Override
	public void onInvalid()
	{
		// An invalid address shows the error and disables OK until a later edit passes the check.
		dialog.hintView.setText(R.string.my_profile_set_email_error);
		dialog.okButton.setEnabled(false);
	}

	@Override
	protected int getValidColor()
	{
		return Color.WHITE;
	}
}
