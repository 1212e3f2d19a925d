package com.jalvatra.sip;

/**
 * A token the VPS server hands out for the account.
 */
public class SecurityToken {
}
