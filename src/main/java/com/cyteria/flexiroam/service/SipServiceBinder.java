/*
 * Serves each ISipService call in the service's process by calling PJSipManager's static methods,
 * so every caller shares one stack and one account. Methods that refuse turn the stack's
 * SipException into a log line and either a -1 or false result or a thrown IllegalStateException.
 * The only state kept here is the last echo-cancellation setting the audio engine accepted.
 */
package com.cyteria.flexiroam.service;

import com.cyteria.flexiroam.service.sip.PJSipManager;
import com.cyteria.flexiroam.service.sip.SipException;
import com.jalvatra.media.audio.AudioSession;
import com.jalvatra.util.Logger;

/**
 * The SIP service's binder: forwards each call to the SIP stack. A refused call returns -1 or
 * false where there is a result, and is thrown as IllegalStateException (which a binder reply
 * carries) where there is none.
 */
class SipServiceBinder extends SipServiceStub {

	/**
	 * Starts false and changes only when the audio engine accepts a new setting; it is never read
	 * back from the engine.
	 */
	private boolean echoCancellation;

	/**
	 * Logs the refusal and builds the exception without throwing it: methods with a result drop it
	 * and return -1 or false, the others throw it.
	 */
	private static IllegalStateException refused(SipException e) {
		Logger.warn("SipService: " + e.getMessage());
		return new IllegalStateException(e.getMessage());
	}

	@Override
	public void reset() {
		try {
			PJSipManager.createOrModifyAccount();
		} catch (SipException e) {
			throw refused(e);
		}
	}

	@Override
	public void register() {
		PJSipManager.register();
	}

	@Override
	public void unregister() {
		PJSipManager.unregister();
	}

	@Override
	public void onNetworkChanged() {
		PJSipManager.networkChanged();
	}

	@Override
	public void reloadNatTraversal() {
		PJSipManager.reloadNatTraversal();
	}

	@Override
	public int getStackStatus() {
		// The stack's account id stands for its status.
		return PJSipManager.getAccountId();
	}

	@Override
	public int getRegistrationState() {
		return PJSipManager.getRegistrationState();
	}

	@Override
	public int makeCall(String uri, boolean video, boolean enableVideoLayer) {
		try {
			return PJSipManager.makeCall(uri, video, enableVideoLayer);
		} catch (SipException e) {
			// The exception is built only for the log line; the caller just sees -1.
			refused(e);
			return -1;
		}
	}

	@Override
	public int makeParkingCall(String uri, boolean video, String parkingSlot) {
		try {
			return PJSipManager.makeCallToParking(uri, video, parkingSlot);
		} catch (SipException e) {
			refused(e);
			return -1;
		}
	}

	@Override
	public void hangupCall(int callId) {
		try {
			PJSipManager.hangupCall(callId);
		} catch (SipException e) {
			throw refused(e);
		}
	}

	/** The stack's answer takes "suppress video", the opposite of withVideo. */
	@Override
	public void answerCall(int callId, boolean withVideo) {
		try {
			// answerCall(5, true) passes false, so the stack does not suppress video.
			PJSipManager.acceptCall(callId, !withVideo);
		} catch (SipException e) {
			throw refused(e);
		}
	}

	/** The audio engine's statistics of the call. */
	@Override
	public String getCallInfo(int callId) {
		return AudioSession.getCallStatistics(callId);
	}

	@Override
	public void rejectCall(int callId) {
		try {
			PJSipManager.rejectCall(callId);
		} catch (SipException e) {
			throw refused(e);
		}
	}

	@Override
	public boolean sendText(String body, String uri, String contentType, String confirmationId) {
		// sendText is sendMessage with a null message id.
		return sendMessage(body, uri, contentType, null, confirmationId);
	}

	@Override
	public boolean sendMessage(String body, String uri, String contentType, String messageId, String confirmationId) {
		try {
			PJSipManager.sendMessage(body, uri, contentType, messageId, confirmationId);
			// True means the stack took the message without throwing, not that it was delivered.
			return true;
		} catch (SipException e) {
			refused(e);
			return false;
		}
	}

	@Override
	public void setRemoteName(int callId, String name, int flags) {
	}

	@Override
	public void sendReInvite(int callId, boolean video) {
		try {
			PJSipManager.setCallVideo(callId, video);
		} catch (SipException e) {
			throw refused(e);
		}
	}

	@Override
	public void updateCallMedia(int callId, boolean calling) {
	}

	@Override
	public void holdCall(int callId) {
		// Hold and unhold share setHold and its refusal handling.
		setHold(callId, true);
	}

	@Override
	public void unholdCall(int callId) {
		setHold(callId, false);
	}

	private void setHold(int callId, boolean hold) {
		try {
			PJSipManager.setCallHold(callId, hold);
		} catch (SipException e) {
			throw refused(e);
		}
	}

	@Override
	public void transferCall(int callId, String uri) {
		try {
			PJSipManager.transferCall(callId, uri);
		} catch (SipException e) {
			throw refused(e);
		}
	}

	@Override
	public void transferCalls(int callId, int otherCallId) {
		try {
			PJSipManager.transferCalls(callId, otherCallId);
		} catch (SipException e) {
			throw refused(e);
		}
	}

	@Override
	public float getLevel(int callId) {
		return 0f;
	}

	/** The audio engine's echo cancellation, for every call. */
	@Override
	public void setEchoCancellation(int callId, boolean enabled) {
		// A refused setting leaves the stored value, so isEchoCancellationEnabled reports the last
		// one accepted.
		if (AudioSession.setEchoCancellation(enabled))
			echoCancellation = enabled;
	}

	@Override
	public boolean isEchoCancellationEnabled(int callId) {
		// Answers from this binder's memory; callId plays no part.
		return echoCancellation;
	}

	@Override
	public void dialDtmf(int callId, String digits, int duration) {
		try {
			PJSipManager.dialDTMF(callId, digits, duration);
		} catch (SipException e) {
			throw refused(e);
		}
	}

	@Override
	public void setAutoAnswer(boolean autoAnswer) {
	}

	@Override
	public void setSilent(boolean silent) {
	}

	@Override
	public void setTunnelPort(int port) {
		PJSipManager.setTunnelPort(port);
	}

	@Override
	public void setTunnelIP(String ip) {
		PJSipManager.setTunnelIP(ip);
	}

	/** The stack takes the type before the priority. */
	@Override
	public void setCodecPriority(String codec, int priority, int type) {
		// setCodecPriority("PCMU", 10, 1) reaches the stack as ("PCMU", 1, 10).
		PJSipManager.setCodecPriority(codec, type, priority);
	}

	@Override
	public int publishMyPresence(int state, String text) {
		// The presence methods return the stack's result unchanged.
		return PJSipManager.publishMyPresence(state, text);
	}

	@Override
	public int subscribeForPresence(String uri, boolean subscribe) {
		return PJSipManager.subscribeForPresence(uri, subscribe);
	}

	@Override
	public int sendPresenceSubscribeRequestResponse(String uri, boolean accept) {
		return PJSipManager.sendPresenceSubscribeRequestResponse(uri, accept);
	}

	@Override
	public int rlmiSubscribeToList(String listUri) {
		return PJSipManager.rlmiSubscribeToList(listUri);
	}

	@Override
	public int rlmiUnsubscribeFromList(String listUri) {
		return PJSipManager.rlmiUnsubscribeFromList(listUri);
	}
}
