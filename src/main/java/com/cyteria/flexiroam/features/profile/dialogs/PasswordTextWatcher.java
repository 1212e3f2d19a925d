/*
 * Text watcher on the new-password field that enables the confirm field once the text reaches 6
 * characters and disables it below that.
 */
package com.cyteria.flexiroam.features.profile.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher
{
	final PasswordDialog	dialog;

	/* package */PasswordTextWatcher(final PasswordDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
	{
		// we don't do anything here
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
	{
		// At exactly 6 characters the hint clears; deleting back to 5 disables confirm and
		// restores the requirement text.
		if (s.length() >= 6)
		{
			dialog.confirmInput.setEnabled(true);
			dialog.setHintText("");
		}
		else
		{
			dialog.confirmInput.setEnabled(false);
			dialog.setHintText(dialog.getRequirementText());
		}
	}

	@Override
	public void afterTextChanged(final Editable s)
	{
		// we don't do anything here
	}

}
