/*
 * Builds the dialog for choosing a username, with the app name in its title and input hint.
 * VippieIdInputValidator checks each edit and enables the OK button only for an accepted name. The
 * caller supplies the OK action through setOkClickListener and can swap the button for a progress
 * bar with toggleProgress. getUsername returns the trimmed input.
 */
package com.cyteria.flexiroam.features.profile.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.ui.BaseDialog;

public class SetVippieIdDialog extends BaseDialog
{
	EditText					usernameInput;
	TextView					hintView;
	ImageButton					okButton;
	Activity		activity;
	private TextView			usernameInputView;
	private ProgressBar			progressBar;

	public SetVippieIdDialog(final Activity activity)
	{
		super(activity);
		this.activity = activity;
		initDialog();
	}

	private void initDialog()
	{
		setTitleText(activity.getString(R.string.set_vippie_id_dialog_title, activity.getText(R.string.app_name)));
		final View contentView = inflateView(R.layout.set_vippie_id_dialog);
		usernameInput = (EditText)contentView.findViewById(R.id.set_vippie_id_et);
		usernameInputView = (TextView)contentView.findViewById(R.id.set_vippie_id_et);
		okButton = (ImageButton)contentView.findViewById(R.id.set_vippie_id_ok_btn);
		// OK starts disabled, so an empty field cannot be submitted before the validator has
		// approved some input.
		okButton.setEnabled(false);
		progressBar = (ProgressBar)contentView.findViewById(R.id.set_vippie_id_proggress_bar);
		hintView = (TextView)contentView.findViewById(R.id.set_vippie_id_hint);
		usernameInput.setHint(activity.getString(R.string.set_vippie_id_dialog_hint, activity.getText(R.string.app_name)));
		usernameInput.addTextChangedListener(new VippieIdInputValidator(this, activity));

	}

	public void setOkClickListener(final View.OnClickListener onOkClickListener)
	{
		okButton.setOnClickListener(onOkClickListener);
	}

	public void showHint(final int hintId)
	{
		setHintText(activity.getString(hintId));
	}

	public void setHintText(final String text)
	{
		hintView.setText(text);
	}

	public void toggleProgress()
	{
		// Each call swaps the two views, so calling it twice restores the original state; an OK
		// button that is INVISIBLE rather than GONE counts as hidden and gets shown.
		final boolean isOkVisible = okButton.getVisibility() == View.VISIBLE;
		/* toggle OK and progress bar */
		okButton.setVisibility(isOkVisible ? View.GONE : View.VISIBLE);
		progressBar.setVisibility(isOkVisible ? View.VISIBLE : View.GONE);
	}

	public String getUsername()
	{
		return usernameInput.getText().toString().trim();
	}

}
