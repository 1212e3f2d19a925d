/*
 * Common contract for balance sources: listener registration, refresh on an event, and the last
 * known balance.
 */
package com.cyteria.flexiroam.features.balance;

public interface BalanceService {

	public void addListener(BalanceListener balanceListener);

	public void removeListener(BalanceListener balanceListener);

	public void refresh(BalanceEvent event, String... arguments);

	public Balance getBalance();

}
