package com.jalvatra.data;

import com.jalvatra.sip.SipUri;

import java.util.Date;

/**
 * The call log.
 */
public class CallLogStore {

	public void addCallLogEntry(SipUri uri, int type, int duration, Date date) {
	}
}
