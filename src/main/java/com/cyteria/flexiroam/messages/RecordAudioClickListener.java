package com.cyteria.flexiroam.messages;

import android.view.View;

/**
 * The attachment popup's button that opens the recorder, to record audio to send; the popup closes.
 */
class RecordAudioClickListener implements View.OnClickListener {

	final BaseMessageActivity owner;

	RecordAudioClickListener(BaseMessageActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Closed first, so the popup is gone whether or not the recorder opens.
		owner.dismissAttachmentPopup();
		owner.recordAudio();
	}
}
