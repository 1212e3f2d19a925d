package com.cyteria.flexiroam.messages;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Keeps the typing state: typing while the focused input holds text, not typing once it is
 * emptied or loses the focus.
 */
class MessageFocusListener implements View.OnFocusChangeListener, TextWatcher {

	final BaseMessageActivity owner;

	MessageFocusListener(BaseMessageActivity owner) {
		this.owner = owner;
		// Registers itself on the input, so each instance reports every edit once more.
		owner.messageInput.addTextChangedListener(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing the focus always clears typing; gaining it counts as typing only when text is
		// already there.
		owner.updateTypingState(hasFocus && owner.getMessageText().length() > 0);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Checks only the length, not the focus, so any change of the input's text updates the
		// state.
		owner.updateTypingState(s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
