/*
 * Balance source that reads funds from PortaBilling text in SIP registration headers instead of
 * querying a server. ON_REGISTRATION scans the given header strings and, on a match, builds a
 * Balance, stores it and publishes it. REFRESH publishes nothing itself and only asks the
 * application to re-register.
 */
package com.cyteria.flexiroam.features.balance;

import com.cyteria.flexiroam.VippieApplication;
import com.jalvatra.util.Logger;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PortaBalanceService implements BalanceService {

	// Balance info carried in the registration response headers
	private static final Pattern balancePattern = Pattern
			.compile("PortaBilling:\\s+available-funds:([0-9\\.]+)\\s+currency:(\\S+)");

	/**
	 * Copy-on-write set, so callbacks iterate a snapshot and may unregister themselves.
	 */
	private CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
	private Balance lastBalance;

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
		Balance publish = null;
		String balance = null;

		switch (event) {
			case ON_REGISTRATION:
				// If no header matches, lastBalance stays unchanged and no listener is notified.
				balance = parseBalance(arguments);
				if (balance != null) {
					publish = new Balance(balance, -1, "");
					notifyListeners(publish);	
				}
				Logger.debug(String.format("PortaBalance check() Balance on registration results: %s", balance));
				break;
			case REFRESH:
				Logger.debug("PortaBalance check() On finish Sip call: re-register action for retrieve balance");
				VippieApplication.reRegister();
				break;
		}
	}

	private void notifyListeners(Balance balance) {
		lastBalance = balance;
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()) {
			BalanceListener balanceListener = (BalanceListener) iterator.next();
			balanceListener.onBalanceUpdate(balance);
		}
	}

	/**
	 * The first non-null header containing the pattern wins: "PortaBilling: available-funds:12.5
	 * currency:USD" yields "12.50 USD".
	 */
	private String parseBalance(String[] headers) {
		for (String header : headers) {
			if (header != null) {
				Matcher matcher = balancePattern.matcher(header);
				if (matcher.find()) {
					double value = 0;
					try {
						// The digit class also accepts text like "1.2.3"; parsing then throws, and
						// the amount is reported as 0.00.
						value = Double.parseDouble(matcher.group(1));
					} catch (Exception e) {
					}
					String currency = matcher.group(2);
					return String.format("%s %s", new DecimalFormat("0.00").format(value), currency);
				}
			}
		}

		return null;
	}
	

	@Override
	public Balance getBalance() {
		return lastBalance;
	}
}
