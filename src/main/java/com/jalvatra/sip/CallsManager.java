package com.jalvatra.sip;

/**
 * What a SIP manager hands out as its CallsManager part; BaseCallsManager is the kind of it.
 */
public interface CallsManager {
}
