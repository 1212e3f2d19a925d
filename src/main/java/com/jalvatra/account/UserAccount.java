package com.jalvatra.account;

/**
 * The signed-in account, with the time its profile (its avatar) last changed on the server.
 */
public interface UserAccount extends Account {

	/**
	 * The time is kept as the string given; it is not parsed here.
	 */
	void setLastChange(String lastChange);
}
