package com.jalvatra.sip;

/**
 * What a SIP manager hands out as its Presence part; SipAudioBase is the kind of it.
 */
public interface Presence {
}
