package com.cyteria.flexiroam.sip;

import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.util.StringUtils;

/**
 * Forms of a SIP address that messages use.
 */
public class SipAddressUtils {

	/** A number as stored with a message: without spaces, dashes, dots and brackets. */
	public static String formatNumber(String number) {
		// For example "+1 (555) 123-4567" becomes "+15551234567"; the plus sign is kept.
		return number.replaceAll("[\\s\\-.()]", "");
	}

	/**
	 * The domain that reaches a user: the SIP server chosen for the user's prefix, else the
	 * account's domain.
	 */
	public static String resolveDomain(String user) {
		String server = SipServersManager.resolveServer(user);
		// A null or empty server means no match, so the account's domain is used.
		return StringUtils.isEmpty(server) ? VippieApplication.getSettings().getDomain() : server;
	}
}
