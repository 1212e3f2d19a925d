package com.cyteria.flexiroam.payment;

/**
 * What a payment is for.
 */
public enum PaymentType {
	/**
	 * The only type PaymentHandler.start() accepts.
	 */
	RECHARGE
}
