/*
 * Reasons passed to BalanceService.refresh; each service decides which it acts on.
 */
package com.cyteria.flexiroam.features.balance;

public enum BalanceEvent {
	ON_REGISTRATION, REFRESH
}
