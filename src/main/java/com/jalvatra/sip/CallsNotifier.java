/*
 * Hands each call list snapshot from BaseCallsManager, with the active or incoming call, to every
 * registered CallsObserver.
 */
package com.jalvatra.sip;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the call list to its observers.
 */
public class CallsNotifier {

	/**
	 * Copy-on-write, so observers may be added or removed during notify; the loop finishes over
	 * the old list.
	 */
	private final List<CallsObserver> observers = new CopyOnWriteArrayList<CallsObserver>();

	public void addListener(CallsObserver observer) {
		observers.add(observer);
	}

	public void removeListener(CallsObserver observer) {
		observers.remove(observer);
	}

	/**
	 * Unlike removeListener, this throws when the observer was absent.
	 */
	public void unregister(CallsObserver observer) throws CallsNotifierException {
		if (!observers.remove(observer))
			throw new CallsNotifierException("not registered: " + observer);
	}

	public void notify(SipCall[] calls, SipCall active) {
		for (CallsObserver observer : observers)
			observer.onCalls(calls, active);
	}
}
