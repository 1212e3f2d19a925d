package com.cyteria.flexiroam.messages;

import android.view.View;

import com.cyteria.flexiroam.R;

/**
 * The popup's audio and video buttons when the conversation was opened to attach: the popup
 * closes and the recording of the tapped kind starts.
 */
class AttachmentActionListener implements View.OnClickListener {

	final BaseMessageActivity owner;

	AttachmentActionListener(BaseMessageActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The popup closes before recording starts. Any view other than the audio button records
		// video.
		owner.dismissAttachmentPopup();
		if (v.getId() == R.id.messages_attachment_record_audio) {
			owner.recordAudio();
		} else {
			owner.captureVideo();
		}
	}
}
