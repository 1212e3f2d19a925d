package com.jalvatra.sip;

/**
 * What a SIP manager hands out as its Notifier part; MwiHandler is the kind of it.
 */
public interface Notifier {
}
