package com.jalvatra.sip;

import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The call registry: the calls in progress, the active and the incoming one, and the observers
 * told about them. The subclass carries each call action out.
 */
public abstract class BaseCallsManager implements CallsManager {

	/**
	 * Every access holds this list's lock; getCalls hands out a copy to iterate without it.
	 */
	private final List<SipCall> calls = new ArrayList<SipCall>();
	private final CallsNotifier callsNotifier = new CallsNotifier();
	private SipCall activeCall;
	private SipCall incomingCall;
	/**
	 * Only calls held for a phone call, so only those are resumed when the phone is idle.
	 */
	private final List<SipCall> heldForPhone = new ArrayList<SipCall>();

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

	/**
	 * Hook with no default work.
	 */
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
		// Each reference is cleared only if it points at the stopped call.
		if (call == activeCall)
			activeCall = null;
		if (call == incomingCall)
			incomingCall = null;
		// Observers are told after the removal, so they see the list without the call.
		notifyCalls();
	}

	/**
	 * Takes a call into the list; an incoming one becomes the incoming call.
	 */
	public void scheduleCall(SipCall call) throws ScheduleException {
		synchronized (calls) {
			// A call already in the list is refused.
			if (calls.contains(call))
				throw new ScheduleException("already scheduled: " + call);
			calls.add(call);
		}
		// The call must be a BaseSipCall, or the cast throws.
		if (((BaseSipCall) call).isIncoming()) {
			incomingCall = call;
			onIncomingCall(call);
		} else {
			activeCall = call;
			onOutgoingCall(call);
		}
	}

	/**
	 * Places a call: the subclass makes the call class and dials it, and the registry takes it.
	 */
	public SipCall call(SipUri uri, int type, boolean allowVideo) throws CallException {
		BaseSipCall call = createCall(uri, type, allowVideo);
		// Dialed before it is registered, so a call whose dial throws never enters the list.
		makeCall(call);
		try {
			scheduleCall(call);
		} catch (ScheduleException e) {
			// Wrapped so that callers handle only CallException.
			throw new CallException(e);
		}
		return call;
	}

	public void answer(SipCall call, boolean withVideo) throws CallException {
		acceptCall(call, withVideo);
	}

	/**
	 * Declines an incoming call that is still ringing; it leaves the registry.
	 */
	public void reject(SipCall call) {
		rejectCall(call);
		drop(call);
	}

	/** A call that ends without the stack: it leaves the registry. */
	public void drop(SipCall call) {
		((BaseSipCall) call).setState(5);
		// Removed and observers told even though the stack reported no end.
		onCallStopped((BaseSipCall) call);
	}

	/**
	 * Ends a call: a ringing incoming one is rejected, any other is hung up.
	 */
	public void hangup(SipCall call) throws CallException {
		BaseSipCall sipCall = (BaseSipCall) call;
		// Any other case, a ringing call with no stack id yet included, goes to endCall.
		if (sipCall.isIncoming() && !sipCall.isAccepted() && !sipCall.isFinished() && sipCall.getCallId() > getNoCallId())
			reject(call);
		else
			sipCall.endCall();
	}

	public void hold(SipCall call, boolean hold) throws CallException {
		if (hold)
			holdCall(call);
		else
			resumeCall(call);
	}

	public void transfer(SipCall call, SipUri uri) throws CallException {
		transferCall(call, uri);
	}

	public void mute(SipCall call, boolean muted) throws CallException {
		setMuted(call, muted);
	}

	public void dtmf(SipCall call, String digits) throws CallException {
		sendDtmf(call, digits);
	}

	/**
	 * Runs the handler on the call with this id, then tells the observers; a finished call leaves
	 * the list. A negative id or one of no call is ignored.
	 */
	public void dispatchToCall(int callId, CallHandler handler) {
		// Compared with getNoCallId, not 0: every id at or below it names no call.
		if (callId <= getNoCallId()) {
			Logger.warn("CallsManager: event for no call, id " + callId);
			return;
		}
		BaseSipCall target = null;
		synchronized (calls) {
			// If two calls share the id, the last one in the list wins.
			for (SipCall call : calls)
				if (((BaseSipCall) call).getCallId() == callId)
					target = (BaseSipCall) call;
		}
		if (target == null) {
			Logger.warn("CallsManager: no call with id " + callId);
			return;
		}
		// The handler runs outside the lock, so it may call back into this manager.
		handler.handle(target);
		onCallEvent(target, target.getState(), callId);
		// Observers are told once either way: onCallStopped notifies after the removal.
		if (target.isFinished())
			onCallStopped(target);
		else
			notifyCalls();
	}

	public void onCallStatus(int status) {
	}

	/**
	 * A phone (GSM) call holds the confirmed calls while it is off hook; they resume when the phone
	 * is idle again.
	 */
	public void onPhoneStateChanged() {
		int phoneState = getPhoneCallState();
		// Iterates a copy, so holding or resuming cannot upset the loop.
		for (SipCall call : getCalls()) {
			BaseSipCall sipCall = (BaseSipCall) call;
			try {
				// A call already on hold is skipped, so it is not recorded and stays held
				// afterwards.
				if (phoneState == 2 && sipCall.getState() == 4 && !sipCall.isOnHold()) {
					holdCall(call);
					heldForPhone.add(call);
				} else if (phoneState == 0 && heldForPhone.remove(call)) {
					resumeCall(call);
				}
			} catch (CallException e) {
				// A failure is logged and the other calls are still handled; a call whose hold
				// failed is not recorded.
				Logger.warn("CallsManager: phone state " + phoneState + " on " + call + ": " + e);
			}
		}
	}

	public SipCall[] getCalls() {
		synchronized (calls) {
			return calls.toArray(new SipCall[calls.size()]);
		}
	}

	/** The call with this id, or null. */
	public SipCall findCall(int callId) {
		// Returns the first match, while dispatchToCall takes the last one when ids repeat.
		for (SipCall call : getCalls())
			if (((BaseSipCall) call).getCallId() == callId)
				return call;
		return null;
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
		// The active call if there is one, else the incoming call, else null.
		callsNotifier.notify(getCalls(), activeCall != null ? activeCall : incomingCall);
	}
}
