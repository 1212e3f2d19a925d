/*
 * Balance source for resellers: each refresh, whatever the event, starts a ResellerBalanceRequest,
 * and its result comes back through notifyListeners.
 */
package com.cyteria.flexiroam.features.balance;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public class ResellerBalanceService implements BalanceService {
	/**
	 * Copy-on-write: duplicates are ignored and iteration runs over a snapshot.
	 */
	private CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
	private Balance lastBalance;

	public ResellerBalanceService() {
	}

	@Override
	public void addListener(BalanceListener balanceListener) {
		if (balanceListener != null) {
			listeners.add(balanceListener);
		}
	}

	@Override
	public void removeListener(BalanceListener balanceListener) {
		if (balanceListener != null) {
			listeners.remove(balanceListener);
		}
	}

	@Override
	public void refresh(BalanceEvent event, String... arguments) {
		new ResellerBalanceRequest(this).execute();
	}

	/**
	 * Stores the balance before notifying, so a listener calling getBalance sees the new value;
	 * getBalance returns null until the first result.
	 */
	void notifyListeners(Balance balance) {
		this.lastBalance = balance;
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()) {
			BalanceListener balanceListener = (BalanceListener) iterator.next();
			balanceListener.onBalanceUpdate(balance);
		}
	}

	@Override
	public Balance getBalance() {
		return lastBalance;
	}
}
