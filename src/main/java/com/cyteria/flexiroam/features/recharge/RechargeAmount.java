package com.cyteria.flexiroam.features.recharge;

/**
 * An amount the user can recharge, as the shop lists it; its store product is "recharge_<amount>".
 */
public class RechargeAmount {

	private final double amount;
	private final String description;

	public RechargeAmount(double amount, String description) {
		this.amount = amount;
		this.description = description;
	}

	public double getAmount() {
		return amount;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Built from the amount as WHOLE_FORMAT prints it, so the result must match a product id the
	 * store knows.
	 */
	public String getProductId() {
		return "recharge_" + RechargeActivity.WHOLE_FORMAT.format(amount);
	}
}
