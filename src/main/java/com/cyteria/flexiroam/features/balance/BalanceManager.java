/*
 * Balance source backed by the PaymentType.Balance HTTP action: refresh starts a BalanceRequest,
 * and its result calls notifyListeners, which records and publishes each Balance.
 */
package com.cyteria.flexiroam.features.balance;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public class BalanceManager implements BalanceService {

	/**
	 * Copy-on-write set: duplicates are dropped and notification iterates a snapshot, so listeners
	 * may add or remove themselves during a callback.
	 */
	private CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
	private Balance lastBalance;

	public BalanceManager() {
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
		// Event and arguments are ignored; every call starts a new request.
		new BalanceRequest(this).execute();
	}

	void notifyListeners(Balance balance) {
		lastBalance = balance;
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
