/*
 * Balance source that fetches balance and bonus data from the billing web API on a background
 * thread. A refresh with REFRESH, or getBalance while nothing is cached, starts a
 * BalanceFetchThread. The thread calls parseResponse, which publishes bonuses first and then the
 * balance, so all listener callbacks run on that thread.
 */
package com.cyteria.flexiroam.features.balance;

import com.cyteria.flexiroam.features.balance.bonus.BonusInfo;
import com.jalvatra.util.Logger;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

public class VippieBalanceService implements BalanceService {
	private CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
	/**
	 * Guards the cached balance between the fetch thread that writes it and callers of getBalance.
	 */
	private final Integer lock = 0;
	private Balance balance = null;
	private BonusInfo bonusInfo = new BonusInfo();

	public VippieBalanceService() {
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
		// ON_REGISTRATION does nothing here; only REFRESH fetches.
		switch (event) {
			case REFRESH:
				fetchBalance();
				break;
		}

	}

	private void fetchBalance() {
		new BalanceFetchThread(this).start();
	}

	void parseResponse(String response) {
		try {
			Logger.debug("VippieBalance: " + response);
			JSONObject respJsonObj = new JSONObject(response);

			// Bonus and balance are parsed in separate try blocks, so a bad bonus section still
			// lets the balance through.
			parseBonus(respJsonObj);
			parseBalance(respJsonObj);
		} catch (JSONException e) {
			Logger.error("VippieBalance error parsing webapi balance response", e);
		}
	}

	private void parseBalance(JSONObject respJsonObj) {
		try {
			// "bt", "bv" and "bc" must all be present; a missing key aborts the update and keeps
			// the old balance.
			String amount = respJsonObj.getString("bt");
			double value = respJsonObj.getDouble("bv");
			String currencyCode = respJsonObj.getString("bc");

			Balance newBalance = new Balance(amount, value, currencyCode);
			synchronized (lock) {
				balance = newBalance;
			}
			notifyBalanceListeners(newBalance);
		} catch (JSONException e) {
			Logger.error("VippieBalance error parsing balance response", e);
		}
	}

	private void parseBonus(JSONObject respJsonObj) {
		try {
			bonusInfo.parse(respJsonObj);
			notifyBonusListeners(bonusInfo.getBonuses());
		} catch (JSONException e) {
			Logger.error("VippieBalance error parsing bonus info", e);
		}
	}

	private void notifyBonusListeners(CopyOnWriteArrayList bonusList) {
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()) {
			BalanceListener balanceListener = (BalanceListener) iterator.next();
			balanceListener.onBonusUpdate(bonusList);
		}
	}

	private void notifyBalanceListeners(Balance balance) {
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()) {
			BalanceListener balanceListener = (BalanceListener) iterator.next();
			balanceListener.onBalanceUpdate(balance);
		}
	}

	@Override
	public Balance getBalance() {

		// A null balance starts a fetch but returns at once, so the first caller gets null; each
		// such call starts another thread.
		if (balance == null) {
			fetchBalance();
		}

		synchronized (lock) {
			return balance;
		}
	}
}
