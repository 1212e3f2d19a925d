package com.jalvatra.sip;

/**
 * What a SIP manager hands out as its Messages part; SipMessagesBase is the kind of it.
 */
public interface Messages {
}
