package com.cyteria.flexiroam.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.cyteria.flexiroam.R;

/**
 * A dialog with its own content and two buttons. The negative one closes it; the positive one
 * hands the dialog to the positive listener, which closes it when it is done.
 */
public class RegistrationDialog extends Dialog implements View.OnClickListener {

	public Button positiveButton;
	private Button negativeButton;
	private DialogResultListener positiveListener;

	public RegistrationDialog(Activity context) {
		super(context);
		// Must come before setContentView. Requesting a window feature after the content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.registration_dialog);
		// Both IDs must be in registration_dialog, or findViewById returns null and the next lines
		// throw.
		positiveButton = (Button) findViewById(R.id.dialog_positive);
		negativeButton = (Button) findViewById(R.id.dialog_negative);
		positiveButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);
	}

	public void setNegativeButtonText(String text) {
		negativeButton.setText(text);
	}

	public void setPositiveButtonText(String text) {
		positiveButton.setText(text);
	}

	/**
	 * Inflates the layout into the dialog's content area and returns that area.
	 */
	public View inflateContent(int layoutId) {
		// Passing the root attaches the content. The return value is the content area, not the
		// inflated layout.
		return getLayoutInflater().inflate(layoutId, (ViewGroup) findViewById(R.id.dialog_content));
	}

	public void setPositiveListener(DialogResultListener listener) {
		positiveListener = listener;
	}

	public void display() {
		show();
	}

	public void close() {
		dismiss();
	}

	@Override
	public void onClick(View v) {
		if (v == positiveButton) {
			// A listener must be set before this button can be pressed. The dialog stays open
			// until the listener closes it.
			positiveListener.onDialogResult(this);
		} else {
			// Any other view here is the negative button.
			close();
		}
	}
}
