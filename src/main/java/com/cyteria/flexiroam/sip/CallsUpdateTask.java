/*
 * Runnable posted by CallsStateHolder that copies one calls snapshot into the holder and then runs
 * its hooks.
 */
package com.cyteria.flexiroam.sip;

import java.util.Arrays;

import com.jalvatra.sip.SipCall;
import com.jalvatra.util.Logger;

class CallsUpdateTask implements Runnable {

	final CallsStateHolder owner;
	final SipCall[] calls;
	final SipCall activeCall;

	CallsUpdateTask(CallsStateHolder owner,SipCall[] calls, SipCall activeCall) {
		this.owner = owner;
		this.calls = calls;
		this.activeCall = activeCall;
	}

	@Override
	public void run() {

		Logger.verbose(String.format("SipCallsManagerStateHolder.onCalls: %s active:%s"
				, Arrays.toString(calls), activeCall));  
		owner.calls = calls;
		owner.activeCall = activeCall;
		// Only the first run sets notified, calls onFirstCalls and wakes waiters on the lock;
		// every run, the first included, then calls onCallsUpdated.
		if(!owner.notified) {
			owner.notified = true;
			owner.onFirstCalls(calls, activeCall);
			synchronized(owner.lock) {
				owner.lock.notifyAll();
			}
		}
		owner.onCallsUpdated(calls, activeCall); 
	}
}
