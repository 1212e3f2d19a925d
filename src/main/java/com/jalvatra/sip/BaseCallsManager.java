package com.jalvatra.sip;

import java.util.ArrayList;
import java.util.List;

/**
 * The call registry: the calls in progress, the active and the incoming one, and the observers
 * told about them. The subclass carries each call action out.
 */
public abstract class BaseCallsManager implements CallsManager {

	private final List<SipCall> calls = new ArrayList<SipCall>();
	private final CallsNotifier callsNotifier = new CallsNotifier();
	private SipCall activeCall;
	private SipCall incomingCall;

	public abstract int getPhoneCallState();

	public abstract int getState();

	protected abstract BaseSipCall createCall(SipUri uri, int type, boolean allowVideo);

	protected abstract int makeCall(SipCall call) throws CallException;

	protected abstract void acceptCall(SipCall call, boolean withVideo) throws CallException;

	protected abstract void resumeCall(SipCall call) throws CallException;

	protected abstract void setMuted(SipCall call, boolean muted) throws CallException;

	protected abstract void sendDtmf(SipCall call, String dtmf) throws CallException;

	protected abstract void holdCall(SipCall call) throws CallException;

	protected abstract void transferCall(SipCall call, SipUri uri) throws CallException;

	protected abstract void replaceCall(SipCall from, SipCall to) throws CallException;

	protected abstract int getNoCallId();

	protected abstract void rejectCall(SipCall call);

	protected abstract void onCallEvent(SipCall call, int event, int arg);

	public abstract String getCallKey(SipCall call);

	protected void registerReceivers(SipCallState state) {
	}

	protected void unregisterReceivers() {
	}

	protected void onOutgoingCall(SipCall call) {
		notifyCalls();
	}

	protected void onIncomingCall(SipCall call) {
		notifyCalls();
	}

	protected void onCallStopped(BaseSipCall call) {
		synchronized (calls) {
			calls.remove(call);
		}
		if (call == activeCall)
			activeCall = null;
		if (call == incomingCall)
			incomingCall = null;
		notifyCalls();
	}

	/**
	 * Takes a call into the list; an incoming one becomes the incoming call.
	 */
	public void scheduleCall(SipCall call) throws ScheduleException {
		synchronized (calls) {
			if (calls.contains(call))
				throw new ScheduleException("already scheduled: " + call);
			calls.add(call);
		}
		if (((BaseSipCall) call).isIncoming()) {
			incomingCall = call;
			onIncomingCall(call);
		} else {
			activeCall = call;
			onOutgoingCall(call);
		}
	}

	/**
	 * Runs the handler on the call with this id, then tells the observers; a finished call leaves
	 * the list.
	 */
	public void dispatchToCall(int callId, CallHandler handler) {
		BaseSipCall target = null;
		synchronized (calls) {
			for (SipCall call : calls)
				if (((BaseSipCall) call).getCallId() == callId)
					target = (BaseSipCall) call;
		}
		if (target == null)
			return;
		handler.handle(target);
		if (target.isFinished())
			onCallStopped(target);
		else
			notifyCalls();
	}

	public void onCallStatus(int status) {
	}

	public void onPhoneStateChanged() {
	}

	public void setActiveCall(SipCall call) {
		activeCall = call;
	}

	public void setIncomingCall(SipCall call) {
		incomingCall = call;
	}

	public CallsNotifier getCallsNotifier() {
		return callsNotifier;
	}

	private void notifyCalls() {
		SipCall[] current;
		synchronized (calls) {
			current = calls.toArray(new SipCall[calls.size()]);
		}
		callsNotifier.notify(current, activeCall != null ? activeCall : incomingCall);
	}
}
