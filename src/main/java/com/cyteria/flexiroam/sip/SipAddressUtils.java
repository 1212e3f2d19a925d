package com.cyteria.flexiroam.sip;

import com.cyteria.flexiroam.VippieApplication;

/**
 * Numbers and domains of SIP addresses.
 */
public class SipAddressUtils {

	public static String formatNumber(String number) {
		return number;
	}

	public static String resolveDomain(String user) {
		return VippieApplication.getSettings().getDomain();
	}
}
