package com.jalvatra.sip;

/**
 * The SIP manager could not be started.
 */
public class SipManagerException extends Exception {
}
