package com.cyteria.flexiroam.messages;

import android.view.View;

/**
 * The title panel's back button closes the conversation.
 */
class BackButtonListener implements View.OnClickListener {

	final BaseMessageActivity owner;

	BackButtonListener(BaseMessageActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Ends the conversation activity.
		owner.finish();
	}
}
