/*
 * Validates the username field of SetVippieIdDialog on each edit, enabling OK only for an accepted
 * name. isValid also stores the message that onInvalid later shows, so the two must be called in
 * that order for the hint to match the input.
 */
package com.cyteria.flexiroam.features.profile.dialogs;

import android.content.Context;
import android.widget.EditText;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.util.StringUtils;
import com.cyteria.flexiroam.util.UsernameValidator;
import com.cyteria.flexiroam.util.ValidationTextWatcher;

class VippieIdInputValidator extends ValidationTextWatcher
{
	final SetVippieIdDialog	dialog;

	VippieIdInputValidator(final SetVippieIdDialog dialog, final Context context)
	{
		super(context);
		this.dialog = dialog;
	}

	@Override
	public EditText getTargetView()
	{
		return dialog.usernameInput;
	}

	@Override
	public boolean isValid(final String input)
	{
		final boolean isValid;
		// With empty input, onInvalid clears the hint.
		if (StringUtils.isEmpty(input))
		{
			isValid = false;
			defaultError = "";
		}
		else
		{
			final int errorResourceId = UsernameValidator.getUsernameErrorMessage(input);
			// A name counts as valid only when the validator returns the
			// set_username_msg_username_correct id; any other id is an error whose text is
			// formatted with the app name for both placeholders.
			isValid = R.string.set_username_msg_username_correct == errorResourceId;
			final String appName = dialog.activity.getString(R.string.app_name);
			defaultError = dialog.activity.getString(errorResourceId, appName, appName);
		}
		return isValid;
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
		dialog.hintView.setText(defaultError);
		dialog.okButton.setEnabled(false);
	}

	@Override
	protected int getValidColor()
	{
		return android.graphics.Color.WHITE;
	}
}
