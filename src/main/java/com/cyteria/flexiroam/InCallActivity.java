/*
 * Shows one SIP call, found by the EXTRA_CALL_ID extra, and drives it through the call registry
 * and the SIP manager's audio object. onCreate finds the call, names the remote party and
 * registers a state holder; InCallStateHolder then passes each change of the call list to
 * onCallsUpdated, which redraws through show or closes the screen. Each button handler acts on the
 * same call field, and a refused action goes to failed, which reports it and redraws.
 */
package com.cyteria.flexiroam;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyteria.flexiroam.sip.CallsStateHolder;
import com.cyteria.flexiroam.sip.SipManager;
import com.jalvatra.media.audio.callquality.CallQualityIndicator;
import com.jalvatra.sip.BaseCallsManager;
import com.jalvatra.sip.BaseSipCall;
import com.jalvatra.sip.CallException;
import com.jalvatra.sip.SipAudioBase;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

import java.util.Arrays;

/**
 * The in-call screen, opened for an incoming (ACTION_SIP_INCOMING_CALL) or outgoing
 * (ACTION_SIP_OUTGOING_CALL) call by its extras: the remote party, the call's state and quality,
 * and its controls. It closes when the call ends.
 */
public class InCallActivity extends Activity {

	/**
	 * Set in onCreate; the screen finishes at once when no call matches, so show and the button
	 * handlers read it without a null check.
	 */
	private BaseSipCall call;
	private final CallsStateHolder callsState = new InCallStateHolder(this);
	/**
	 * One indicator reused for every redraw; retrieveQuality fills it before its icons are read.
	 */
	private final CallQualityIndicator quality = new CallQualityIndicator();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.in_call);
		call = (BaseSipCall) getCalls().findCall(getIntent().getIntExtra("EXTRA_CALL_ID", -1));
		// With no matching call the screen closes before any view is filled or the state holder
		// registered.
		if (call == null) {
			finish();
			return;
		}
		SipUri uri = (SipUri) getIntent().getSerializableExtra("EXTRA_CALL_URI");
		((TextView) findViewById(R.id.call_name)).setText(uri.getDisplayName() != null ? uri.getDisplayName() : uri.getUser());
		// Registering starts the call-list updates, so it comes after the call field is set, which
		// onCallsUpdated compares against.
		callsState.setRegistered(true);
		show();
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops updates from reaching a destroyed screen.
		callsState.setRegistered(false);
		super.onDestroy();
	}

	private static BaseCallsManager getCalls() {
		return VippieApplication.getCallRegistry();
	}

	private static SipAudioBase getAudio() {
		// The SIP manager's presence object doubles as the audio controller; both casts assume
		// this app's SipManager and a SipAudioBase presence.
		return (SipAudioBase) ((SipManager) VippieApplication.getSipManager()).getPresence();
	}

	/** The calls changed: the screen shows its call, or closes once the call is gone. */
	void onCallsUpdated(SipCall[] calls) {
		// The list is searched with equals; once this call is no longer listed, the screen closes.
		if (Arrays.asList(calls).contains(call))
			show();
		else
			finish();
	}

	private void show() {
		// The state indexes the call_states string array, so each state value needs an entry
		// there.
		int state = call.getState();
		((TextView) findViewById(R.id.call_state)).setText(getResources().getStringArray(R.array.call_states)[state]);
		// Only an incoming call in state 1 counts as ringing: Answer and Reject replace Hang up,
		// and onKeyDown makes the same test to pick the ring volume.
		boolean ringing = call.isIncoming() && state == 1;
		findViewById(R.id.call_answer).setVisibility(ringing ? View.VISIBLE : View.GONE);
		findViewById(R.id.call_reject).setVisibility(ringing ? View.VISIBLE : View.GONE);
		findViewById(R.id.call_hangup).setVisibility(ringing ? View.GONE : View.VISIBLE);
		((CompoundButton) findViewById(R.id.call_hold)).setChecked(call.isOnHold());
		((CompoundButton) findViewById(R.id.call_mute)).setChecked(call.isMuted());
		((CompoundButton) findViewById(R.id.call_speaker)).setChecked(getAudio().isSpeakerphoneOn());
		((CompoundButton) findViewById(R.id.call_video)).setChecked(call.isVideoEnabled());
		((CompoundButton) findViewById(R.id.call_echo)).setChecked(getAudio().isEchoCancellationEnabled(call.getCallId()));
		ImageView qualityIcon = (ImageView) findViewById(R.id.call_quality);
		ImageView encryptionIcon = (ImageView) findViewById(R.id.call_encryption);
		// Icons are filled only in state 4; any other state clears both, so no icon stays from an
		// earlier redraw.
		if (state == 4) {
			call.retrieveQuality(quality);
			qualityIcon.setImageDrawable(quality.hasQualityData() ? quality.getQualityIcon(this) : null);
			encryptionIcon.setImageDrawable(quality.getEncryptionIcon(this));
		} else {
			qualityIcon.setImageDrawable(null);
			encryptionIcon.setImageDrawable(null);
		}
	}

	private void failed(CallException e) {
		Logger.warn("InCallActivity: " + e);
		// String.valueOf turns a null message into the text "null"; the redraw after it resets the
		// toggles to the call's real state.
		Toast.makeText(this, getString(R.string.call_action_failed, String.valueOf(e.getMessage())), Toast.LENGTH_LONG).show();
		show();
	}

	private String getDigits() {
		return ((TextView) findViewById(R.id.call_digits)).getText().toString().trim();
	}

	public void answer(View view) {
		try {
			getCalls().answer(call, false);
		} catch (CallException e) {
			failed(e);
		}
	}

	public void reject(View view) {
		getCalls().reject(call);
	}

	public void hangUp(View view) {
		try {
			getCalls().hangup(call);
		} catch (CallException e) {
			failed(e);
		}
	}

	public void toggleHold(View view) {
		try {
			getCalls().hold(call, !call.isOnHold());
		} catch (CallException e) {
			failed(e);
		}
	}

	public void toggleMute(View view) {
		try {
			getCalls().mute(call, !call.isMuted());
			show();
		} catch (CallException e) {
			failed(e);
		}
	}

	public void toggleSpeaker(View view) {
		// The speaker setting is read back from the audio object, not from the call.
		getAudio().setSpeakerphoneOn(!getAudio().isSpeakerphoneOn());
		show();
	}

	public void toggleVideo(View view) {
		try {
			call.setVideoEnabled(!call.isVideoEnabled());
		} catch (CallException e) {
			failed(e);
		}
	}

	public void toggleEcho(View view) {
		getAudio().setEchoCancellation(call.getCallId(), !getAudio().isEchoCancellationEnabled(call.getCallId()));
		show();
	}

	public void sendTones(View view) {
		try {
			getCalls().dtmf(call, getDigits());
		} catch (CallException e) {
			failed(e);
		}
	}

	public void transfer(View view) {
		try {
			// The digits field doubles as the transfer target; a target without a host gets the
			// account's domain from toCallUri.
			getCalls().transfer(call, VippieApplication.toCallUri(SipUri.parse(getDigits())));
		} catch (CallException e) {
			failed(e);
		}
	}

	/** The volume keys set the ringtone's volume while the call rings, the call's otherwise. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ringing = call != null && call.isIncoming() && call.getState() == 1;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (ringing)
				getAudio().raiseRingVolume();
			else
				getAudio().raiseCallVolume();
			// Returning true consumes the key, so the default volume handling does not also run.
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			if (ringing)
				getAudio().lowerRingVolume();
			else
				getAudio().lowerCallVolume();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
