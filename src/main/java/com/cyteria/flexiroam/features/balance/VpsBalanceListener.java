/*
 * Bridges the VPS client's account callbacks to VpsBalanceService: onBalance wraps the reported
 * text in a Balance, stores it as the service's lastBalance and pushes it to every registered
 * listener.
 */
package com.cyteria.flexiroam.features.balance;

import com.jalvatra.sip.AccountListener;
import com.jalvatra.sip.SecurityToken;
import com.jalvatra.sip.VpsClient;

import java.util.Iterator;

class VpsBalanceListener implements AccountListener {
	final VpsBalanceService owner;

	VpsBalanceListener(VpsBalanceService service) {
		owner = service;
	}
	
	@Override
	public void onBalance(VpsClient vpsClient, String balance) {
		// Stored before notifying, so listeners reading getBalance see this value.
		owner.lastBalance = new Balance(balance, -1, "");
		Iterator iterator = owner.listeners.iterator();
		while (iterator.hasNext()) {
			BalanceListener balanceListener = (BalanceListener) iterator.next();
			balanceListener.onBalanceUpdate(owner.lastBalance);
		}

	}

	@Override
	public void onBonusInfo(VpsClient vpsClient, String bonusInfo) {

	}

	@Override
	public void onSecurityToken(VpsClient vpsClient, SecurityToken securityToken) {

	}
}
