/*
 * Serves as both the record button's click listener and the recorder's info listener, passing each
 * event on to AudioRecordActivity.
 */
package com.cyteria.flexiroam.features.attachment;

import android.media.MediaRecorder;
import android.view.View;

/**
 * The record button, and the recorder's end of its time limit.
 */
class RecordListener implements View.OnClickListener, MediaRecorder.OnInfoListener {

	final AudioRecordActivity owner;

	RecordListener(AudioRecordActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.toggle();
	}

	@Override
	public void onInfo(MediaRecorder recorder, int what, int extra) {
		// Every other info code is ignored; only the duration limit ends the recording.
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
			owner.stop();
		}
	}
}
