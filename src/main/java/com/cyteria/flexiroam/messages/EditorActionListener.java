/*
 * Sends the keyboard's send action, or an Enter key press, through the activity's onClick with
 * sendButton, but only while that button is enabled.
 */
package com.cyteria.flexiroam.messages;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's send action (or Enter) sends as the Send button does.
 */
class EditorActionListener implements TextView.OnEditorActionListener {

	final BaseMessageActivity owner;

	EditorActionListener(BaseMessageActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// && binds tighter than ||, so the send action matches on its own, while a key event must
		// be Enter with ACTION_DOWN.
		if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (owner.sendButton.isEnabled()) {
				owner.onClick(owner.sendButton);
			}
			// Returns true even when the button is disabled, so a matching event is always
			// reported as handled.
			return true;
		}
		return false;
	}
}
