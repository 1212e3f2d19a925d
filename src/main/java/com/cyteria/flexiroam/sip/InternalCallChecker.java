/*
 * Treats a call as internal when it is non-null and its URI user part starts with "int".
 */
package com.cyteria.flexiroam.sip;

import com.jalvatra.sip.SipCall;

public class InternalCallChecker {
	
	public static boolean isInternalCall(final SipCall activeCall) {
		return activeCall != null && activeCall.getUri().getUser().startsWith("int");
	}
}
