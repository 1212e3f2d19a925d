/*
 * Turns each callback from the native SIP wrapper into an Android broadcast Intent with a fixed
 * action string and extras, then hands it to PJSipManager.broadcast. That method limits delivery
 * to the app's own package and drops the Intent while no context is set. PJSipManager.init
 * installs a new instance as the wrapper listener and release clears it, so events reach receivers
 * only between those two calls. The registration callback is the one place that touches shared
 * state: it writes PJSipManager.registrationState before its Intent is sent.
 */
package com.cyteria.flexiroam.service.sip;

import android.content.Intent;

import com.jalvatra.pjsipwrapper.PJSIPWrapperListener;
import com.jalvatra.util.Logger;

/**
 * Holds no state of its own, so any instance behaves the same and init can simply create a fresh
 * one each time.
 */
final class PJSipBroadcastListener implements PJSIPWrapperListener {

	@Override
	public void onRegStateChanged(int status, int state, String sipReason) {
		// Stored before broadcasting, so by the time the Intent goes out,
		// PJSipManager.getRegistrationState already reports the state it carries, provided an
		// account exists.
		PJSipManager.registrationState = state;
		Intent intent = new Intent("com.cyteria.flexiroam.REGSTATE_CHANGED");
		intent.putExtra("EXTRA_REGSTATE", state);
		intent.putExtra("EXTRA_REGSTATE_INFO", sipReason);
		PJSipManager.broadcast(intent);
	}

	@Override
	public void onMessageReceived(String from, String contentType,
			String body, String contentSubType) {
		Intent intent = new Intent("com.cyteria.flexiroam.MESSAGE_RECEIVED");
		intent.putExtra("EXTRA_MESSAGE_FROM", from);
		intent.putExtra("EXTRA_CONTENT_TYPE", contentType);
		intent.putExtra("EXTRA_MESSAGE_BODY", body);
		intent.putExtra("EXTRA_MESSAGE_ID", contentSubType);    
		PJSipManager.broadcast(intent);	
	}

	@Override
	public void onIncomingCall(int callId, String from, boolean isVideo) {
		Intent intent = new Intent("com.cyteria.flexiroam.INCOMING_CALL");
		// EXTRA_CALL_ID carries the same wrapper call id in the incoming, call-state, media, video
		// and remote-offer events, which lets receivers tie those events to one call.
		intent.putExtra("EXTRA_CALL_ID", callId);
		intent.putExtra("EXTRA_URI", from);
		intent.putExtra("EXTRA_IS_VIDEO_CALL_REQUESTED", isVideo);
		PJSipManager.broadcast(intent);	
	}

	@Override
	public void onCallStateChanged(int callId, int state, int sipReason, String reason) {
		Intent intent = new Intent("com.cyteria.flexiroam.CALLSTATE_CHANGED");
		intent.putExtra("EXTRA_CALL_ID", callId);
		intent.putExtra("EXTRA_CALLSTATE", state);
		// Here EXTRA_STATUS holds the numeric SIP code and EXTRA_STATUS_INFO holds the reason
		// text. In the presence event the same keys carry the presence status and its text.
		intent.putExtra("EXTRA_STATUS", sipReason);
		intent.putExtra("EXTRA_STATUS_INFO", reason);
		PJSipManager.broadcast(intent);		
	}

	@Override
	public void onMessageSendStatus(String to, String messageId, int status) {
		Intent intent = new Intent("com.cyteria.flexiroam.MESSAGE_SEND_STATUS");
		intent.putExtra("EXTRA_MESSAGE_TO", to);
		intent.putExtra("EXTRA_MESSAGE_CONFIRMATION_ID", messageId);
		intent.putExtra("EXTRA_STATUS", status);
		PJSipManager.broadcast(intent);	
	}

	@Override
	public void onMediaStateChanged(int callId, int audioMediaState) {
		Intent intent = new Intent("com.cyteria.flexiroam.MEDIASTATE_CHANGED");
		intent.putExtra("EXTRA_CALL_ID", callId);
		intent.putExtra("EXTRA_AUDIO_MEDIA_STATE", audioMediaState);
		PJSipManager.broadcast(intent);
	}

	@Override
	public void onVideoModeChanged(int callId, int videoMode) {
		Intent intent = new Intent("com.cyteria.flexiroam.VIDEOMODE_CHANGED");
		intent.putExtra("EXTRA_CALL_ID", callId);
		intent.putExtra("EXTRA_IS_VIDEO_CALL_REQUESTED", videoMode);
		PJSipManager.broadcast(intent);
	}

	@Override
	public void onRemoteVideoOffer(int callId) {
		Intent intent = new Intent("com.cyteria.flexiroam.INTENT_REMOTE_VIDEO_OFFER");
		intent.putExtra("EXTRA_CALL_ID", callId);
		PJSipManager.broadcast(intent);
	}

	@Override
	public void onMwi(int accountId, String messageBody) {
		Intent intent = new Intent("com.cyteria.flexiroam.MWI");
    	intent.putExtra("EXTRA_MESSAGE_BODY", messageBody);
    	PJSipManager.broadcast(intent);
	}

	@Override
	public void onPresence(String uri, int status, String statusText) {
		Intent intent = new Intent("com.cyteria.flexiroam.SIP_PRESENCE");
		intent.putExtra("EXTRA_URI", uri);
		intent.putExtra("EXTRA_STATUS", status);
		intent.putExtra("EXTRA_STATUS_INFO", statusText);
		PJSipManager.broadcast(intent);
	}

	@Override
	public void onPresenceSubscriptionRequest(String uri) {
		Intent intent = new Intent("com.cyteria.flexiroam.SIP_PRESENCE_SUBSCRIPTION_REQUEST");
		intent.putExtra("EXTRA_URI", uri);
		PJSipManager.broadcast(intent);
	}

	@Override
	public void onPresenceNotify(String from, String data) {
		Intent intent = new Intent("com.cyteria.flexiroam.SIP_PRESENCE_NOTIFY");
		intent.putExtra("EXTRA_CONTENT_TYPE", from);
		intent.putExtra("EXTRA_CONTENT", data);
		PJSipManager.broadcast(intent);
	}

	@Override
	public void onSipInfo(String messageBody) {
		Logger.debug("PJSIPManager info body: hit!");
		Intent intent = new Intent("com.cyteria.flexiroam.SIP_INFO_MSG");
		intent.putExtra("EXTRA_SIP_INFO_BODY", messageBody);
		PJSipManager.broadcast(intent);
	}

	@Override
	public void onAccountSet() {
		Logger.debug("PJSIPManager Account set");
		// Receivers match this action string exactly, so it must keep its current spelling on both
		// sides.
		Intent intent = new Intent("com.cyteria.flexiroam.SIP_ACOUNTS_MSG");
		// Carries no extras; the action alone reports that the account was set.
		PJSipManager.broadcast(intent);
	}
	
}
