/*
 * Makes the keyboard's send, done or go action on a field act like pressing the dialog's positive
 * button.
 */
package com.cyteria.flexiroam.contacts.phonebook;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SubmitOnEnterListener implements TextView.OnEditorActionListener {
	private final AddContactDialog addContactDialog;

	SubmitOnEnterListener(AddContactDialog addContactDialog) {
		this.addContactDialog = addContactDialog;
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEND
				|| actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_GO) {
			// Returning true marks the action as consumed, so the text view skips its default
			// handling. Other actions return false and keep it.
			addContactDialog.positiveButton.performClick();
			handled = true;
		}
		return handled;
        
	}
}
