/*
 * Builds the set-password or change-password dialog and holds the views and services its helper
 * classes act on. The constructor inflates the layout and picks a mode: change mode shows the
 * old-password section and wires ChangePasswordListener to OK, while set mode wires
 * SetPasswordListener. PasswordTextWatcher enables the confirm field as the new password is typed.
 * The listeners report problems through showHint or setHintText, which both write to the same hint
 * view. On success a listener calls offerService and dismisses the dialog.
 */
package com.cyteria.flexiroam.features.profile.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.features.profile.PhoneNumberOfferService;
import com.cyteria.flexiroam.ui.BaseDialog;
import com.cyteria.flexiroam.util.StringUtils;

public class PasswordDialog extends BaseDialog
{

	/**
	 * Package-private fields are read directly by the listeners and the text watcher in this
	 * package.
	 */
	EditText						passwordInput;
	EditText						confirmInput;
	private ImageButton				okButton;
	private TextView				oldPassLabel;
	private TextView				newPassLabel;
	EditText						oldPasswordInput;
	private TextView				hintView;
	PhoneNumberOfferService		offerService;
	Activity		activity;
	private String					requirementText;

	public PasswordDialog(final Activity activity, final boolean isChangePassword, final PhoneNumberOfferService offerService)
	{
		super(activity);
		this.activity = activity;
		this.offerService = offerService;
		setupViews(isChangePassword);
	}

	private void setupViews(boolean isChangePassword)
	{
		final View contentView = inflateView(R.layout.password_dialog);
		passwordInput = (EditText)contentView.findViewById(R.id.enter_password);
		confirmInput = (EditText)contentView.findViewById(R.id.confirm_password);
		okButton = (ImageButton)contentView.findViewById(R.id.password_ok_ib);
		oldPassLabel = (TextView)contentView.findViewById(R.id.old_pass_tv);
		newPassLabel = (TextView)contentView.findViewById(R.id.new_pass_tv);
		final LinearLayout oldPasswordLayout = (LinearLayout)contentView.findViewById(R.id.set_password_old_password_section);
		oldPasswordInput = (EditText)contentView.findViewById(R.id.enter_old_password);
		hintView = (TextView)contentView.findViewById(R.id.password_dialog_hint);

		// The confirm field stays disabled and the requirement hint shows until
		// PasswordTextWatcher sees at least 6 characters.
		confirmInput.setEnabled(false);
		hintView.setTextColor(activity.getResources().getColor(R.color.text_watcher_default_invalid));
		setHintText(getRequirementText());
		confirmInput.setHint(R.string.dialog_hint_confirm_pass);
		passwordInput.addTextChangedListener(new PasswordTextWatcher(this));

		if (isChangePassword)
		{
			newPassLabel.setVisibility(View.VISIBLE);
			oldPasswordLayout.setVisibility(View.VISIBLE);
			okButton.setOnClickListener(createChangeListener());
			setTitleResource(R.string.change_password);
		}
		else
		{
			okButton.setOnClickListener(createSetListener());
			setTitleResource(R.string.set_password);
		}

	}

	private View.OnClickListener createChangeListener()
	{
		return new ChangePasswordListener(this);
	}

	private View.OnClickListener createSetListener()
	{
		return new SetPasswordListener(this);
	}

	/* package */final boolean passwordsMatch(final String newPassword, final String newPassword2)
	{
		// An empty first password never matches, so two empty fields return false; otherwise the
		// comparison is exact and case-sensitive.
		return StringUtils.isEmpty(newPassword) ? false : newPassword.equals(newPassword2);
	}

	public void showHint(final int hintId)
	{
		setHintText(activity.getString(hintId));
	}

	public void setHintText(final String text)
	{
		hintView.setText(text);
	}

	/* package */final String getRequirementText()
	{
		// The message is formatted once with the value 6, the same threshold PasswordTextWatcher
		// uses, and is cached for later calls.
		if (StringUtils.isEmpty(requirementText))
		{
			requirementText = String.format(activity.getString(R.string.dialog_hint_pass_requirement2), Integer.valueOf(6));
		}
		return requirementText;
	}

}
