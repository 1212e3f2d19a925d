/*
 * Adds the scheme prefix only when it is missing: with scheme sip, "sip:123" stays as it is and
 * "123" becomes "sip:123".
 */
package com.cyteria.flexiroam.messages;

/**
 * Addresses of conversations: "scheme:address".
 */
class AddressFormatter {

	static String format(String scheme, String address) {
		return address.startsWith(scheme + ":") ? address : scheme + ":" + address;
	}
}
