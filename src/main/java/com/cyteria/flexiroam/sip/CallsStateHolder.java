/*
 * Keeps the latest call list and active call reported by the calls notifier, moving each report
 * onto the Handler's thread through CallsUpdateTask. Subclasses override onFirstCalls and
 * onCallsUpdated, and the first report also notifies the lock object. setRegistered adds or
 * removes this observer on the registry's notifier.
 */
package com.cyteria.flexiroam.sip;

import android.os.Handler;

import com.cyteria.flexiroam.VippieApplication;
import com.jalvatra.sip.CallsNotifier;
import com.jalvatra.sip.CallsNotifierException;
import com.jalvatra.sip.CallsObserver;
import com.jalvatra.sip.SipCall;

public class CallsStateHolder extends CallsObserver {

	SipCall[] calls;

	SipCall activeCall;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the holder, so
	 * updates and hooks run on that thread.
	 */
	private Handler handler = new Handler();
	
	boolean notified = false;
	
	final Object lock = new Object();
	
	@Override
	public void onCalls(SipCall[] calls, SipCall activeCall) {
		handler.post(new CallsUpdateTask(this, calls, activeCall));
	}

	public SipCall getActiveCall() {
		return activeCall;
	}	
	
	protected void onFirstCalls(SipCall[] calls, SipCall activeCall) {}
	protected void onCallsUpdated(SipCall[] calls, SipCall activeCall) {}	
	
	public void setRegistered(boolean registered) {
		CallsNotifier notifier = VippieApplication.getCallRegistry().getCallsNotifier();
		if(registered) {
			notifier.addListener(this);
		}
		else {
			notifier.removeListener(this);
		}
	}	

	public void unregister() throws CallsNotifierException {
		VippieApplication.getCallRegistry().getCallsNotifier().unregister(this);
	}


}
