/*
 * Handles OK in set-password mode: it checks length and match, shows the first failure as a hint,
 * and otherwise sets the password and closes the dialog.
 */
package com.cyteria.flexiroam.features.profile.dialogs;

import android.view.View;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.util.UsernameValidator;

class SetPasswordListener implements View.OnClickListener
{
	final PasswordDialog	dialog;

	/* package */SetPasswordListener(final PasswordDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view)
	{
		final String newPassword1 = dialog.passwordInput.getText().toString();
		final String newPassword2 = dialog.confirmInput.getText().toString();
		if (!UsernameValidator.hasMinimumLength(newPassword1))
		{
			dialog.setHintText(dialog.getRequirementText());
		}
		else if (!dialog.passwordsMatch(newPassword1, newPassword2))
		{
			dialog.showHint(R.string.passwords_mismatch);
		}
		else
		{
			dialog.offerService.setPassword(newPassword1);
			dialog.dismiss();
		}
	}

}
