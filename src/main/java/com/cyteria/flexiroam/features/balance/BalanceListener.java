/*
 * Receives balance updates and bonus lists pushed by the BalanceService implementations.
 */
package com.cyteria.flexiroam.features.balance;

import java.util.concurrent.CopyOnWriteArrayList;

public interface BalanceListener {

	public void onBalanceUpdate(final Balance balance);

	public void onBonusUpdate(final CopyOnWriteArrayList bonusList);

}
