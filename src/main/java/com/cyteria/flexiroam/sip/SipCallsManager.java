/*
 * Adapts the base calls manager to this app. It picks the concrete call class for each number and
 * listens for four app-local broadcasts: call state, video mode, remote video offers and media
 * state. It starts the incoming and outgoing call screens with the call's details as extras. Call
 * control such as accept, hold, mute, DTMF and transfer is handed to the call object. The audio
 * session is started when a call is placed or arrives, and stopped when a call stops.
 */
package com.cyteria.flexiroam.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.push.PushNotificationActivity;
import com.cyteria.flexiroam.util.NotificationHelper;
import com.jalvatra.media.audio.AudioSession;
import com.jalvatra.sip.BaseCallsManager;
import com.jalvatra.sip.BaseSipCall;
import com.jalvatra.sip.CallException;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipCallState;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

import java.util.Calendar;
import java.util.Date;

public class SipCallsManager extends BaseCallsManager {
	private Context context;
	/**
	 * These receivers are created once, so the same instances are passed to both registerReceiver
	 * and unregisterReceiver.
	 */
	private BroadcastReceiver callStateReceiver = new CallStateReceiver(this);
	private BroadcastReceiver mediaStateReceiver = new AudioMediaStateReceiver(this);
	private BroadcastReceiver videoModeReceiver = new VideoRequestReceiver(this);
	private BroadcastReceiver incomingVideoOfferReceiver = new RemoteVideoOfferReceiver(this);
	/**
	 * Returned by getState; registerReceivers sets it to 4, and unregisterReceivers leaves it
	 * unchanged.
	 */
	private int callState = 0;

	/**
	 * Any failure from the call-log store is caught and logged, so rejectCall still goes on to
	 * cancel the notification.
	 */
	private static void saveToCallLog(SipUri uri, int callType, int duration) {
		Logger.debug("SipCallsManager - saving call to call log: " + uri);
		try {
			Date date = Calendar.getInstance().getTime();
			VippieApplication.getCallLogStore().addCallLogEntry(uri, callType, 0, date);
		} catch(Exception e) {
			Logger.error("SipCallsManager - error saving to call log: " + e);
		}
	}
	
	/**
	 * Maps the platform states to 0 for idle, 1 for ringing and 2 for off-hook; any other value
	 * also maps to 0.
	 */
	@Override
	public int getPhoneCallState(){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		switch (tm.getCallState()) {
		case TelephonyManager.CALL_STATE_IDLE:
			return 0;
		case TelephonyManager.CALL_STATE_RINGING:
			return 1;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			return 2;
		default:
			return 0;
		
		}
	}

	protected SipCallsManager(Context context) {
		Logger.info("SipCallsManager.create()");
		this.context = context;
	}

	private void dispatchAction(int action) {
		switch(action) {
		case 402:
			startPushNotification();
			break;
		default:
			;
		}
	}

	/**
	 * The activity is started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
	 * set.
	 */
	private void startPushNotification() {
		Intent activity = new Intent(VippieApplication.getAppContext(), PushNotificationActivity.class);
		activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.setAction("ACTION_PUSH_NOTIFICATION_INTENT");
		activity.putExtra("push_notification_type", 4);
		VippieApplication.getAppContext().startActivity(activity);
	}

	@Override
	protected BaseSipCall createCall(SipUri uri, int type, boolean allowVideo) {
		// Numbers classed as offnet or voicemail get a SipOutgoingCall; every other number gets a
		// PjSipCall.
		if(SipServersManager.isOffnetOrVoicemailNumber(uri.toString()))
			return new SipOutgoingCall(uri, type, allowVideo);
		else
			return new PjSipCall(uri, type, allowVideo);
	}

	@Override
	protected void registerReceivers(SipCallState handler) {
		// The base registration runs first. Each receiver then has its own try, so one failure,
		// such as an already-registered receiver, does not stop the rest. RECEIVER_NOT_EXPORTED
		// limits delivery to this app's own broadcasts.
		super.registerReceivers(handler);
		callState = 4;
		try {
			context.registerReceiver(callStateReceiver, new IntentFilter("com.cyteria.flexiroam.CALLSTATE_CHANGED"), Context.RECEIVER_NOT_EXPORTED);
		} catch (Exception e) {
			Logger.warn("Error registering callStateReceiver - already registered?" + e);
		}
		try {
			context.registerReceiver(videoModeReceiver, new IntentFilter("com.cyteria.flexiroam.VIDEOMODE_CHANGED"), Context.RECEIVER_NOT_EXPORTED);
		} catch (Exception e) {
			Logger.warn("Error registering videoModeReceiver - already registered?" + e);
		}
		try {
			context.registerReceiver(incomingVideoOfferReceiver, new IntentFilter("com.cyteria.flexiroam.INTENT_REMOTE_VIDEO_OFFER"), Context.RECEIVER_NOT_EXPORTED);
		} catch (Exception e) {
			Logger.warn("Error registering incomingVideoOfferReceiver - already registered?" + e);
		}
		try {
			context.registerReceiver(mediaStateReceiver, new IntentFilter("com.cyteria.flexiroam.MEDIASTATE_CHANGED"), Context.RECEIVER_NOT_EXPORTED);
		} catch (Exception e) {
			Logger.warn("Error registering mediaStateReceiver - already registered?" + e);
		}
	}

	@Override
	protected void unregisterReceivers() {
		// unregisterReceiver throws for a receiver that is not registered. Each attempt is wrapped
		// and logged separately, so a second unregister only produces warnings.
		super.unregisterReceivers();
		try {
			context.unregisterReceiver(callStateReceiver);
		} catch(Exception e) {
			Logger.warn("SipCallsManager error while unregistering receiver: " + e);
		}
		try {
			context.unregisterReceiver(videoModeReceiver);
		} catch(Exception e) {
			Logger.warn("SipCallsManager error while unregistering receiver: " + e);
		}
		try {
			context.unregisterReceiver(incomingVideoOfferReceiver);
		} catch(Exception e) {
			Logger.warn("SipCallsManager error while unregistering receiver: " + e);
		}
		try {
			context.unregisterReceiver(mediaStateReceiver);
		} catch(Exception e) {
			Logger.warn("SipCallsManager error while unregistering receiver: " + e);
		}
	}

	@Override
	public int getState() {
		return callState;
	}

	/**
	 * This intent carries no call extras and uses REORDER_TO_FRONT, so it brings an existing call
	 * screen forward. onOutgoingCall instead uses CLEAR_TOP and fills in the call's details.
	 */
	public static Intent outgoingCallIntent() {
		Intent intent = new Intent("com.cyteria.flexiroam.ACTION_SIP_OUTGOING_CALL");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		return intent;
	}

	@Override
	protected void onOutgoingCall(SipCall call) {
		Intent intent = new Intent("com.cyteria.flexiroam.ACTION_SIP_OUTGOING_CALL");
		// NEW_TASK is needed because the context may not be an activity. CLEAR_TOP drops any
		// activities above an existing instance of the call screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
		putCallExtras(call, intent);
		context.startActivity(intent);
		super.onOutgoingCall(call);
	}

	@Override
	protected void onIncomingCall(SipCall call) {
		// Audio is started before the incoming-call screen is shown.
		AudioSession.startAudio(context);
		Intent intent = new Intent("com.cyteria.flexiroam.ACTION_SIP_INCOMING_CALL");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
		putCallExtras(call, intent);
		context.startActivity(intent);
		super.onIncomingCall(call);
	}

	/**
	 * Each value is cast to PjSipCall, so the call must be of that class. The extras are the id,
	 * URI, type, state and video flag.
	 */
	private void putCallExtras(SipCall call, Intent intent) {
		intent.putExtra("EXTRA_CALL_ID", ((PjSipCall) call).getCallId());
		intent.putExtra("EXTRA_CALL_URI", call.getUri());
		intent.putExtra("EXTRA_CALL_TYPE", ((PjSipCall) call).getCallType());
		intent.putExtra("EXTRA_CALL_STATE", ((PjSipCall) call).getState());
		intent.putExtra("EXTRA_CALL_VIDEO", ((PjSipCall) call).isVideo());
	}

	@Override
	protected void onCallStopped(BaseSipCall call) {
		// Stops the audio session that makeCall or onIncomingCall started.
		AudioSession.stopAudio(context);
		super.onCallStopped(call);
	}

	@Override
	protected int makeCall(SipCall call) throws CallException {
		PjSipCall pjCall = (PjSipCall) call;
		// Any exception from the stack is wrapped in CallException. A negative id is also
		// rejected, because -1 is this manager's no-call id.
		AudioSession.startAudio(this.context);
		int id;
		try {
			Logger.debug("SipCallsManager making " + pjCall);
			id = pjCall.makeCall();
			Logger.info("SipCallsManager - makeCall - assigned call id: " + pjCall);
		} catch(Exception e) {
			throw new CallException(e);
		}
		if (id < 0)
			throw new CallException("PJSipCall: id < 0");
		return id;
	}

	@Override
	protected void acceptCall(SipCall call, boolean withVideo) throws CallException {
		BaseSipCall currentCall = (BaseSipCall) call;
		// A second accept only logs a warning, so accepting twice does nothing more.
		if(currentCall.isAccepted())
			Logger.warn("SipCallsManager call accept ignored, already accepted: " + call);
		else
			currentCall.accept(withVideo);
	}

	@Override
	protected void resumeCall(SipCall call) throws CallException {
		BaseSipCall currentCall = (BaseSipCall) call;
		currentCall.resume();
	}

	@Override
	protected void setMuted(SipCall call, boolean muted) throws CallException {
		BaseSipCall currentCall = (BaseSipCall) call;
		currentCall.setMuted(muted);
	}

	@Override
	protected void sendDtmf(SipCall call, String dtmf) throws CallException {
		BaseSipCall currentCall = (BaseSipCall) call;
		currentCall.sendDtmf(dtmf);
	}

	@Override
	protected void holdCall(SipCall call) throws CallException {
		BaseSipCall currentCall = (BaseSipCall) call;
		currentCall.hold();
	}

	@Override
	protected void transferCall(SipCall call, SipUri uri) throws CallException {
		BaseSipCall currentCall = (BaseSipCall) call;
		currentCall.transfer(uri);
	}

	@Override
	protected void replaceCall(SipCall callFrom, SipCall to) throws CallException {
		// Replacing is done by transferring callFrom to the URI of the other call; the other call
		// object itself is not touched.
		PjSipCall from = (PjSipCall) callFrom;
		from.transfer(to.getUri());
	}

	@Override
	protected int getNoCallId() {
		// Marks "no call"; makeCall rejects any negative id.
		return -1;
	}

	@Override
	protected void rejectCall(SipCall call) {
		// A failure in the service, including a null service, is caught and logged. The call is
		// still saved to the log as type 2, and its notification is still cancelled.
		int id = ((BaseSipCall) call).getCallId();
		Logger.debug("SipCallsManager - rejecting call: " + id);
		try {
			SipManager.getService().rejectCall(id);
			Logger.debug("SipCallsManager - call rejected: " + id);
		} catch (Exception e) {
			Logger.warn("SipCallsManager - call reject error! " + e);
		}
		saveToCallLog(call.getUri(), 2, 0);
		NotificationHelper.cancelCallNotification(context, call.getUri().getUserName());
	}

	@Override
	protected void onCallEvent(SipCall call, int event, int arg) {
	}
	
	@Override
	public String getCallKey(SipCall call) {
		return ((BaseSipCall) call).getKey();
	}
}
