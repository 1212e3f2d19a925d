/*
 * Records microphone audio to the intent's "fileSavePath" and, on success, returns that path. The
 * button's clicks and the recorder's time-limit event both come in through RecordListener. A click
 * calls toggle, which stops a running recording, asks for the microphone permission when it is not
 * granted, or else starts one. The recorder field is the shared state: it is non-null from a
 * successful start until stop or onDestroy releases it.
 */
package com.cyteria.flexiroam.features.attachment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.cyteria.flexiroam.R;
import com.jalvatra.util.Logger;

/**
 * Records a voice message with the microphone: the button starts the recording and stops it, as
 * does the end of "durationLimit" seconds. The file is written to "fileSavePath", which is
 * returned as "path".
 */
public class AudioRecordActivity extends Activity {

	private String path;
	private int durationLimit;
	private MediaRecorder recorder;
	private Button button;
	private TextView state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_record);
		path = getIntent().getStringExtra("fileSavePath");
		// Seconds, 30 when the caller gives none; start multiplies it by 1000, so 30 becomes a
		// 30000 ms limit.
		durationLimit = getIntent().getIntExtra("durationLimit", 30);
		state = (TextView) findViewById(R.id.audio_record_state);
		button = (Button) findViewById(R.id.audio_record_button);
		button.setOnClickListener(new RecordListener(this));
		state.setText(getString(R.string.audio_record_hint, durationLimit));
	}

	void toggle() {
		if (recorder != null) {
			stop();
		} else if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			// Only the request is made here, and no recording starts; a later tap, with the
			// permission granted, reaches start.
			requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 0);
		} else {
			start();
		}
	}

	private void start() {
		recorder = new MediaRecorder();
		try {
			// MediaRecorder needs its source, then format, then encoder, then output before
			// prepare; a different order throws IllegalStateException.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(path);
			recorder.setMaxDuration(durationLimit * 1000);
			// When the limit is reached, the recorder reports
			// MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, and RecordListener then calls stop.
			recorder.setOnInfoListener(new RecordListener(this));
			recorder.prepare();
			recorder.start();
			state.setText(R.string.audio_record_recording);
			button.setText(R.string.audio_record_stop);
		} catch (Exception e) {
			Logger.warn("AudioRecordActivity: cannot record to " + path, e);
			// Clearing recorder after the failure means the next tap tries start again instead of
			// calling stop.
			recorder.release();
			recorder = null;
			state.setText(R.string.audio_record_failed);
		}
	}

	/** Ends the recording and returns its file. */
	void stop() {
		try {
			// MediaRecorder.stop throws RuntimeException when nothing usable was recorded; the
			// result is then never set, so the caller receives RESULT_CANCELED.
			recorder.stop();
			setResult(RESULT_OK, new Intent().putExtra("path", path));
		} catch (RuntimeException e) {
			Logger.warn("AudioRecordActivity: recording too short", e);
		}
		recorder.release();
		recorder = null;
		finish();
	}

	@Override
	protected void onDestroy() {
		// Frees the microphone when the screen closes while it is still recording.
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		super.onDestroy();
	}
}
