/*
 * Balance source driven by a VPS client. The shared VpsBalanceListener is registered with the
 * client when the first listener arrives and removed when the last one leaves, with requested
 * tracking which state applies. lastBalance and listeners are package-visible because that
 * callback writes and reads them.
 */
package com.cyteria.flexiroam.features.balance;

import com.jalvatra.sip.AccountListener;
import com.jalvatra.sip.VpsClient;
import com.jalvatra.sip.VpsException;
import com.jalvatra.util.Logger;

import java.util.concurrent.CopyOnWriteArraySet;

public class VpsBalanceService implements BalanceService {

	private VpsClient vpsClient;
	private AccountListener callback = new VpsBalanceListener(this);
	CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

	// Whether the callback is currently registered with the VPS client
	private boolean requested = false;
	Balance lastBalance = null;

	public VpsBalanceService(VpsClient client) {
		Logger.debug("VPSBalance: <init>");
		vpsClient = client;
	}

	@Override
	public void addListener(BalanceListener balanceListener) {
		if (balanceListener != null) {
			listeners.add(balanceListener);

			// The flag keeps the callback from being added twice when more listeners join.
			if ((vpsClient != null) && (!requested)) {
				vpsClient.addListener(callback);
				requested = true;
			}
		}

	}

	@Override
	public void removeListener(BalanceListener balanceListener) {
		if (balanceListener != null) {
			listeners.remove(balanceListener);

			if (vpsClient != null && requested) {
				if (listeners.size() == 0) {
					vpsClient.removeListener(callback);
					requested = false;
				}
			}
		}
	}

	@Override
	public void refresh(BalanceEvent event, String... arguments) {

		switch (event) {
			case REFRESH:
				Logger.debug("VPSBalance check(): ask VPS for balance after call end");
				try {
					// Only asks for the account state; lastBalance changes only when the
					// callback's onBalance fires, and that callback is registered only while a
					// listener is present.
					vpsClient.requestAccountState();
				} catch (VpsException exception) {
					Logger.error("VPSBalance.check Problem with retrieving account state", exception);
				}
				break;
		}

	}

	@Override
	public Balance getBalance() {
		return lastBalance;
	}

}
