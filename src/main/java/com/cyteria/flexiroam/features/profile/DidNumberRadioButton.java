package com.cyteria.flexiroam.features.profile;

import android.content.Context;
import android.widget.RadioButton;

import com.cyteria.flexiroam.sip.SipCallRecorder;

/**
 * Radio button that shows plain numbers with a leading '+' and hands them back without it, so
 * callers always read the bare number.
 */
class DidNumberRadioButton extends RadioButton {

	final UserDidNumberActivity activity;

	public DidNumberRadioButton(
			UserDidNumberActivity activity,
			Context context) {
		super(context);
		this.activity = activity;
	}

	// Adds a leading '+' unless the text is a SIP address (and not forced) or already has one.
	public void setPrefixedText(String text, boolean force) {
		// The two leading spaces are display padding; getText trims them off again.
		super.setText("  "
				+ ((isSipNumber(text) && !force) || text.startsWith("+") ? text
						: "+" + text));
	}

	public void setNumberText(String text) {
		setPrefixedText(text, false);
	}

	// Removes the '+' added for display from plain numbers.
	@Override
	public CharSequence getText() {
		// Trim drops the padding added in setPrefixedText; a plain number then loses one '+', e.g.
		// "  +4812" reads back as "4812".
		String fullText = super.getText().toString().trim();
		if (!isSipNumber(fullText) && fullText.startsWith("+"))
			return fullText.substring(1);
		return fullText;
	}

	private boolean isSipNumber(String number) {
		return SipCallRecorder.isSipAddress(number);
	}
}
