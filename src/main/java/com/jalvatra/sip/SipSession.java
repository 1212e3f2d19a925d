package com.jalvatra.sip;

/**
 * A registered session of the SIP account.
 */
public class SipSession {
}
