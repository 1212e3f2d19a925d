/*
 * Callback contract through which the SIP stack's events reach the app: registration, calls and
 * their media, messages, voicemail notices, presence and SIP INFO. Each method receives the
 * stack's raw call ids, numeric codes and strings, and leaves their meaning to the implementer.
 */
package com.jalvatra.pjsipwrapper;

/**
 * Events of the SIP stack: registration, calls, media, messages, presence and account changes.
 */
public interface PJSIPWrapperListener {

	void onRegStateChanged(int status, int state, String sipReason);

	void onMessageReceived(String from, String contentType, String body, String contentSubType);

	void onIncomingCall(int callId, String from, boolean isVideo);

	void onCallStateChanged(int callId, int state, int sipReason, String reason);

	void onMessageSendStatus(String to, String messageId, int status);

	void onMediaStateChanged(int callId, int audioMediaState);

	void onVideoModeChanged(int callId, int videoMode);

	void onRemoteVideoOffer(int callId);

	void onMwi(int accountId, String messageBody);

	void onPresence(String uri, int status, String statusText);

	void onPresenceSubscriptionRequest(String uri);

	void onPresenceNotify(String from, String data);

	void onSipInfo(String messageBody);

	void onAccountSet();
}
