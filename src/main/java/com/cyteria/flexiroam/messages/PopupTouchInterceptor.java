/*
 * Closes the attachment popup on a touch outside its window and consumes that touch; any other
 * touch is left to the view.
 */
package com.cyteria.flexiroam.messages;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch outside the attachment popup closes it.
 */
class PopupTouchInterceptor implements View.OnTouchListener {

	final BaseMessageActivity owner;

	PopupTouchInterceptor(BaseMessageActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the outside action is handled; returning false lets normal touches reach the
		// popup's own views.
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			owner.dismissAttachmentPopup();
			return true;
		}
		return false;
	}
}
