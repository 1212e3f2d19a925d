package com.jalvatra.sip;

/**
 * Plays the sounds of the calls' states: the ringtone while a call comes in, the dialing tone
 * until an outgoing call is answered, ringback while the remote party rings, hold music while a
 * call is held.
 */
class CallSounds extends CallsObserver {

	private static final int RINGING = 0;
	private static final int DIALING = 1;
	private static final int RINGBACK = 2;
	private static final int HOLD = 3;

	final SipAudioBase audio;
	/**
	 * Holds the call each sound plays for, indexed by sound; null means the sound is off.
	 */
	private final SipCall[] playing = new SipCall[4];

	CallSounds(SipAudioBase audio) {
		this.audio = audio;
	}

	@Override
	public void onCalls(SipCall[] calls, SipCall active) {
		SipCall[] now = new SipCall[4];
		// When several calls qualify for a sound, the last one in the list gets it.
		for (SipCall call : calls) {
			BaseSipCall sipCall = (BaseSipCall) call;
			int state = sipCall.getState();
			if (sipCall.isIncoming() && state == 1)
				now[RINGING] = call;
			// Dialing covers both calling and early, so an early call has dialing and ringback on
			// together.
			if (!sipCall.isIncoming() && (state == 2 || state == 3))
				now[DIALING] = call;
			if (!sipCall.isIncoming() && state == 3)
				now[RINGBACK] = call;
			if (state == 4 && sipCall.isOnHold())
				now[HOLD] = call;
		}
		// All stops run before any start, so each sound ends before another begins.
		for (int sound = 0; sound < 4; sound++)
			if (playing[sound] != null && now[sound] == null)
				play(sound, playing[sound], false);
		for (int sound = 0; sound < 4; sound++)
			if (playing[sound] == null && now[sound] != null)
				play(sound, now[sound], true);
		// The contents are copied, so playing keeps an array of its own.
		System.arraycopy(now, 0, playing, 0, 4);
	}

	private void play(int sound, SipCall call, boolean start) {
		switch (sound) {
		case RINGING:
			if (start)
				audio.startRinging(call);
			else
				audio.stopRinging(call);
			break;
		case DIALING:
			if (start)
				audio.startDialing(call);
			else
				audio.stopDialing(call);
			break;
		case RINGBACK:
			if (start)
				audio.startRingback(call);
			else
				audio.stopRingback(call);
			break;
		default:
			if (start)
				audio.startHoldMusic(call);
			else
				audio.stopHoldMusic(call);
		}
	}
}
