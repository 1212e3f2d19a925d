package com.cyteria.flexiroam.messages;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A touch outside the input hides the soft keyboard; the touch goes on to the view.
 */
class MessageTouchListener implements View.OnTouchListener {

	final BaseMessageActivity owner;

	MessageTouchListener(BaseMessageActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the input's window token, so the keyboard shown for the input is the one hidden.
		imm.hideSoftInputFromWindow(owner.messageInput.getWindowToken(), 0);
		// false lets the touched view still handle the event, e.g. a scroll of the list.
		return false;
	}
}
