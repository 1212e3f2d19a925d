/*
 * Builds the set-email dialog, prefilled with the text of the TextView passed in, and gives its
 * caller the trimmed address and a hook for the OK listener. EmailInputValidator watches the input
 * and toggles the OK button and hint, while the caller's listener, set through setOkClickListener,
 * does the submitting.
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

public class SetEmailDialog extends BaseDialog
{
	private TextView	emailDisplay;
	private Activity	activity;
	EditText			emailInput;
	TextView			hintView;
	ImageButton			okButton;
	private ProgressBar	progressBar;
	private TextView	emailInputView;

	public SetEmailDialog(final Activity activity, final TextView emailDisplay)
	{
		super(activity);
		this.activity = activity;
		this.emailDisplay = emailDisplay;
		initDialog();
	}

	private void initDialog()
	{
		setTitleResource(R.string.my_profile_set_email_address);
		final View contentView = inflateView(R.layout.set_email_dialog);
		emailInput = (EditText)contentView.findViewById(R.id.set_vippie_id_et);
		emailInputView = (TextView)contentView.findViewById(R.id.set_vippie_id_et);
		okButton = (ImageButton)contentView.findViewById(R.id.set_vippie_id_ok_btn);
		progressBar = (ProgressBar)contentView.findViewById(R.id.set_vippie_id_proggress_bar);
		hintView = (TextView)contentView.findViewById(R.id.set_vippie_id_hint);
		// The prefill happens before the validator is attached, so setting it does not fire the
		// validator's callbacks.
		emailInput.setText(emailDisplay.getText().toString());
		emailInput.addTextChangedListener(new EmailInputValidator(this, activity));
	}

	public void setOkClickListener(final View.OnClickListener onOkClickListener)
	{
		okButton.setOnClickListener(onOkClickListener);
	}

	public String getEmail()
	{
		// Trimmed so surrounding spaces typed by the user are not returned.
		return emailInput.getText().toString().trim();
	}
}
