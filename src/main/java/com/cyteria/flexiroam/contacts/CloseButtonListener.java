package com.cyteria.flexiroam.contacts;

import android.view.View;

/**
 * Close on the contact popup: back to the dialer tabs.
 */
class CloseButtonListener implements View.OnClickListener {

	private final ContactInfoActivityPopup activity;

	CloseButtonListener(ContactInfoActivityPopup activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Unlike Back, this does not just finish; the popup's openDialerTabs decides the way back.
		activity.openDialerTabs();
	}
}
