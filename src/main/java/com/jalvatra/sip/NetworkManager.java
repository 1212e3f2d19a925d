package com.jalvatra.sip;

/**
 * What a SIP manager hands out as its NetworkManager part; SiplinkHandler is the kind of it.
 */
public interface NetworkManager {
}
