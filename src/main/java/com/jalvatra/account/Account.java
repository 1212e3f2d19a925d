package com.jalvatra.account;

/**
 * The SIP account: the login and password the servers know it by.
 */
public interface Account {

	String getLogin();

	String getPassword();
}
