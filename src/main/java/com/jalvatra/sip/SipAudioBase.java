/*
 * Call sounds and audio controls bound to one SipCallState at a time. attach stores the state,
 * registers the sounds observer on the call registry's notifier, then calls onStateEnter; detach
 * undoes this, calls onStateLeave and then release. Subclasses supply the ringing, ringback,
 * dialing, hold music, volume, echo and speaker actions.
 */
package com.jalvatra.sip;

/**
 * The call sounds and audio controls; attached to the SIP manager while it is open.
 */
public abstract class SipAudioBase implements Presence {

	protected SipCallState state;
	private final CallsObserver sounds = new CallSounds(this);

	/** Plays the calls' sounds while attached. */
	public void attach(SipCallState state) {
		this.state = state;
		// Removing first means a repeated attach leaves the observer registered only once.
		state.getCallRegistry().getCallsNotifier().removeListener(sounds);
		state.getCallRegistry().getCallsNotifier().addListener(sounds);
		onStateEnter(state);
	}

	public void detach() {
		if (state != null) {
			state.getCallRegistry().getCallsNotifier().removeListener(sounds);
			onStateLeave(state);
		}
		// Cleared before release, so release sees no state; a detach without an earlier attach
		// still reaches release.
		state = null;
		release();
	}

	public abstract void onStateEnter(SipCallState state);

	public void onStateLeave(SipCallState state) {
	}

	public void release() {
	}

	public abstract void raiseCallVolume();

	public abstract void lowerCallVolume();

	public abstract void raiseRingVolume();

	public abstract void lowerRingVolume();

	public abstract void startRinging(SipCall call);

	public abstract void stopRinging(SipCall call);

	public abstract void startRingback(SipCall call);

	public abstract void stopRingback(SipCall call);

	public abstract void startDialing(SipCall call);

	public abstract void stopDialing(SipCall call);

	public abstract void startHoldMusic(SipCall call);

	public abstract void stopHoldMusic(SipCall call);

	public abstract void playSmsRingtone();

	public abstract void setEchoCancellation(int callId, boolean enabled);

	public abstract boolean isEchoCancellationEnabled(int callId);

	public abstract void setSpeakerphoneOn(boolean enabled);

	public abstract boolean isSpeakerphoneOn();
}
