package com.cyteria.flexiroam.features.balance.bonus;

/**
 * One bonus of the account: what it is and how much of it is left.
 */
public class BonusItem {

	public final String description;
	/**
	 * Kept as the server's text, not as a number.
	 */
	public final String amount;

	BonusItem(String description, String amount) {
		this.description = description;
		this.amount = amount;
	}
}
