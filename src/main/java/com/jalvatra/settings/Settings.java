package com.jalvatra.settings;

/**
 * Credentials of the signed-in user as the HTTP clients send them.
 */
public interface Settings {

	String getUsername();

	String getPassword();
}
