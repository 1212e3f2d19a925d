/*
 * Base state of one SIP call as the app keeps it: its id, state code, direction, media states and
 * video flags, with the SIP actions left abstract for a subclass. setState latches the incoming
 * and accepted flags; BaseCallsManager reads them to choose between rejecting and hanging up, and
 * CallSounds reads them to pick a tone. The call id is -1 until the subclass sets it, and muting
 * goes to AudioSession under that id.
 */
package com.jalvatra.sip;

import com.jalvatra.media.audio.AudioSession;
import com.jalvatra.media.audio.callquality.CallQualityIconProvider;

/**
 * A call's state as the app keeps it: 0 none, 1 incoming, 2 calling, 3 early, 4 confirmed,
 * 5 disconnected. The subclass carries the actions out through the SIP service.
 */
public abstract class BaseSipCall implements SipCall {

	/**
	 * Indexed by state code; stateToString falls back to the plain number for any code outside 0
	 * to 5.
	 */
	private static final String[] STATE_NAMES = { "NONE", "INCOMING", "CALLING", "EARLY", "CONFIRMED", "DISCONNECTED" };

	private final int type;
	/**
	 * Stays -1 until setCallId; getKey renders it as text, so an unassigned call keys as "-1".
	 */
	private int callId = -1;
	private int state;
	private SipUri uri;
	private boolean videoRequested;
	private boolean videoEnabled;
	private boolean incoming;
	private boolean accepted;
	private boolean muted;
	private int statusCode;
	private int audioMediaState;
	private int videoMediaState;
	private int disconnectReason;
	private String remoteName;

	protected BaseSipCall(int type) {
		this.type = type;
	}

	public abstract void accept(boolean withVideo) throws SipCallException;

	public abstract void endCall() throws SipCallException;

	public abstract String getCallInfo();

	public abstract void transfer(SipUri uri) throws SipCallException;

	public abstract void updateMedia() throws SipCallException;

	public abstract void hold() throws SipCallException;

	public abstract void unhold() throws SipCallException;

	public abstract boolean isCalling();

	public abstract boolean isRinging();

	public abstract void retrieveQuality(CallQualityIconProvider provider);

	public void resume() throws SipCallException {
		unhold();
	}

	/** Mutes the microphone in the audio engine. */
	public void setMuted(boolean muted) throws SipCallException {
		// The flag changes only after the engine accepts, so isMuted never reports a mute that did
		// not take; a missing native library also counts as a refusal.
		if (!AudioSession.setCallMuted(callId, muted))
			throw new SipCallException("the audio engine refused to mute call " + callId);
		this.muted = muted;
	}

	public boolean isMuted() {
		return muted;
	}

	/**
	 * The base always throws; a subclass must override this to send tones.
	 */
	public void sendDtmf(String dtmf) throws SipCallException {
		throw new SipCallException("DTMF is not supported: " + dtmf);
	}

	protected boolean shouldPark() {
		return false;
	}

	/**
	 * False unless a subclass overrides shouldPark.
	 */
	public boolean isParkingCall() {
		return shouldPark();
	}

	protected void setCallId(int callId) {
		this.callId = callId;
	}

	public int getCallId() {
		return callId;
	}

	public String getKey() {
		return String.valueOf(callId);
	}

	public void setUri(SipUri uri) {
		this.uri = uri;
	}

	@Override
	public SipUri getUri() {
		return uri;
	}

	public int getType() {
		return type;
	}

	public int getCallType() {
		return type;
	}

	/**
	 * State 1 sets incoming and state 4 sets accepted, and no later state clears either, so a call
	 * answered and then disconnected still reads as accepted.
	 */
	public void setState(int state) {
		this.state = state;
		if (state == 1)
			incoming = true;
		if (state == 4)
			accepted = true;
	}

	public int getState() {
		return state;
	}

	public int getCallState() {
		return state;
	}

	public String stateToString(int state) {
		return state >= 0 && state < STATE_NAMES.length ? STATE_NAMES[state] : String.valueOf(state);
	}

	public boolean isIncoming() {
		return incoming;
	}

	public boolean isAccepted() {
		return accepted;
	}

	/**
	 * State 5 is what BaseCallsManager.drop sets, and it makes dispatchToCall take the call out of
	 * the registry.
	 */
	public boolean isFinished() {
		return state == 5;
	}

	public void setDisconnectInfo(int reason, int state) {
		this.disconnectReason = reason;
	}

	public void updateStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * Feeds isOnHold, which BaseCallsManager checks before holding a call for a phone call and
	 * CallSounds checks for hold music.
	 */
	protected void setAudioMediaState(int audioMediaState) {
		this.audioMediaState = audioMediaState;
	}

	/** Audio media state 2 is local hold. */
	public boolean isOnHold() {
		return audioMediaState == 2;
	}

	protected void setVideoMediaState(int videoMediaState) {
		this.videoMediaState = videoMediaState;
	}

	protected void onRemoteVideoOffer() {
	}

	public void setVideoRequested(boolean videoRequested) {
		this.videoRequested = videoRequested;
	}

	public boolean isVideoRequested() {
		return videoRequested;
	}

	public boolean isVideoCall() {
		return videoRequested;
	}

	/**
	 * True as soon as video is requested, before it is enabled; isVideoEnabled reports only the
	 * enabled flag.
	 */
	public boolean isVideo() {
		return videoEnabled || videoRequested;
	}

	public void setVideoEnabled(boolean enabled) throws SipCallException {
		videoEnabled = enabled;
	}

	public boolean isVideoEnabled() {
		return videoEnabled;
	}

	public void setRemoteName(String remoteName) throws SipCallException {
		this.remoteName = remoteName;
	}
}
