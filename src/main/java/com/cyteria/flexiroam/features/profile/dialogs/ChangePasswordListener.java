/*
 * Validates the change-password form when its OK button is clicked and, only if every check
 * passes, submits the change and closes the dialog. It reads the three inputs straight from the
 * PasswordDialog fields and reports the first failed check through the dialog's hint line.
 */
package com.cyteria.flexiroam.features.profile.dialogs;

import android.view.View;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.util.StringUtils;
import com.cyteria.flexiroam.util.UsernameValidator;

class ChangePasswordListener implements View.OnClickListener
{
	final PasswordDialog	dialog;

	/* package */ChangePasswordListener(final PasswordDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view)
	{
		final String oldPassword = dialog.oldPasswordInput.getText().toString();
		final String newPassword1 = dialog.passwordInput.getText().toString();
		final String newPassword2 = dialog.confirmInput.getText().toString();

		// Checks run in a fixed order and stop at the first failure, which shows one hint and
		// leaves the dialog open.
		if (StringUtils.isEmpty(oldPassword))
		{
			dialog.setHintText(dialog.activity.getString(R.string.please_enter_your_old_password));
		}
		else if (StringUtils.isEmpty(newPassword1))
		{
			dialog.showHint(R.string.new_password_field_cannot_be_blank_);
		}
		else if (!UsernameValidator.hasMinimumLength(newPassword1))
		{
			dialog.setHintText(dialog.getRequirementText());
		}
		else if (StringUtils.isEmpty(newPassword2))
		{
			dialog.showHint(R.string.new_password_field_cannot_be_blank_);
		}
		else if (!dialog.passwordsMatch(newPassword1, newPassword2))
		{
			dialog.showHint(R.string.new_passwords_mismatch);
		}
		else
		{
			dialog.offerService.changePassword(oldPassword, newPassword1);
			dialog.dismiss();
		}

	}

}
