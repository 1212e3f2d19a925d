/*
 * Shows the phone sign-up's code step and turns its buttons into calls on the RegistrationManager
 * it was given. OK sends the typed code to activate the account, the call button asks for a
 * callback, and the feedback button sends a note; any other click goes to the base dialog.
 * showStage sets the text and whether the code field and OK are visible, then displays the dialog,
 * so it can be called again to move between stages.
 */
package com.cyteria.flexiroam.registration.signup;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.ui.dialog.DialogResultListener;
import com.cyteria.flexiroam.ui.dialog.RegistrationDialog;

/**
 * The phone sign-up's dialog. Stage 2: enter the code sent by SMS; 3: the SMS failed; 7: the
 * service calls with the code. Until a code is entered it offers a call or a note that none came.
 */
public class SignUpDialog extends RegistrationDialog implements DialogResultListener {

	/**
	 * The same manager the sign-up fragment registers with, so activate's reply reaches that
	 * fragment's callback.
	 */
	final RegistrationManager manager;
	final TextView stageView;
	final EditText codeView;
	final Button callButton;
	final Button feedbackButton;

	public SignUpDialog(Activity activity, RegistrationManager manager) {
		super(activity);
		this.manager = manager;
		View content = inflateContent(R.layout.signup_dialog);
		stageView = (TextView) content.findViewById(R.id.signup_stage);
		codeView = (EditText) content.findViewById(R.id.signup_code);
		callButton = (Button) content.findViewById(R.id.signup_call);
		feedbackButton = (Button) content.findViewById(R.id.signup_feedback);
		callButton.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
		setPositiveButtonText(activity.getString(android.R.string.ok));
		setNegativeButtonText(activity.getString(R.string.button_cancel));
		// The dialog is its own positive listener: onDialogResult is where the typed code leaves
		// the dialog.
		setPositiveListener(this);
	}

	public void showStage(int stage) {
		// Any stage other than 7 or 3, such as 2, gets the enter-the-code text.
		stageView.setText(stage == 7 ? R.string.signup_stage_call : stage == 3 ? R.string.signup_stage_sms_failed : R.string.signup_stage_code);
		// Only stage 3 hides the field and OK; showStage(7) keeps them, so a code heard on the
		// call can still be typed.
		int codeVisibility = stage == 3 ? View.GONE : View.VISIBLE;
		codeView.setVisibility(codeVisibility);
		positiveButton.setVisibility(codeVisibility);
		display();
	}

	@Override
	public void onDialogResult(RegistrationDialog dialog, Object... result) {
		// The code goes as typed, even when empty; checking it is left to the manager and the
		// service.
		manager.activate(codeView.getText().toString());
	}

	@Override
	public void onClick(View v) {
		if (v == callButton) {
			manager.requestCallback();
		} else if (v == feedbackButton) {
			manager.sendFeedback();
		} else {
			// Clicks on views other than the two buttons, such as the base dialog's own buttons,
			// keep the base behaviour.
			super.onClick(v);
		}
	}
}
