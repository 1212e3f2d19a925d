package com.jalvatra.sip;

/**
 * Receives the account state that a VpsClient fetched.
 */
public interface AccountListener {

	void onBalance(VpsClient client, String balance);

	void onBonusInfo(VpsClient client, String bonusInfo);

	/**
	 * Each callback names the client that fetched, so one listener can serve several clients.
	 */
	void onSecurityToken(VpsClient client, SecurityToken token);
}
