/*
 * Reads and writes the signed-in account's credentials and SIP connection settings in one private
 * SharedPreferences file. Each getter falls back to a default when its key is unset, and some
 * defaults chain: user name to login, display name to user name, and server host and proxy to the
 * domain. Writes commit at once. getPreferences hands out one Preferences wrapper over the same
 * file.
 */
package com.cyteria.flexiroam.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings.System;

import com.jalvatra.account.UserAccount;
import com.jalvatra.settings.Settings;

import java.io.File;

/**
 * The signed-in account and its SIP settings, kept in SharedPreferences.
 */
public class AccountSettings implements Settings, UserAccount {

	/**
	 * The one file both the getters and the Preferences wrapper use.
	 */
	public static final String PREFS_NAME = "account";

	public static final String KEY_LOGIN = "settings_key_login";
	public static final String KEY_PASSWORD = "settings_key_password";
	public static final String KEY_USERNAME = "settings_key_username";
	public static final String KEY_LOGGED_IN = "settings_key_logged_in";
	public static final String KEY_DOMAIN = "settings_key_domain";
	public static final String KEY_PORT = "settings_key_port";
	public static final String KEY_PROXY = "settings_key_proxy";
	public static final String KEY_OUTBOUND_PROXY = "settings_key_outbound_proxy";
	public static final String KEY_TRANSPORT = "settings_key_transport";
	public static final String KEY_SERVER_HOST = "settings_key_server_host";

	/**
	 * Used when no domain is stored, and through getDomain also for the server host and proxy.
	 */
	public static final String DEFAULT_DOMAIN = "voip.example";

	private final SharedPreferences prefs;
	private final Preferences preferences;

	public AccountSettings(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		preferences = new Preferences(prefs);
	}

	/** One Preferences for all callers, so that entries put through one call are saved by another's save(). */
	public Preferences getPreferences() {
		return preferences;
	}

	public boolean isLoggedIn() {
		// Both are needed: a set flag with an empty login still reads as signed out.
		return prefs.getBoolean(KEY_LOGGED_IN, false) && getLogin().length() > 0;
	}

	/**
	 * Stores the credentials the server accepted and marks the account signed in.
	 */
	public void saveAccount(String login, String password) {
		// The login is also stored as the user name; commit writes before returning.
		prefs.edit().putString(KEY_LOGIN, login).putString(KEY_USERNAME, login)
				.putString(KEY_PASSWORD, password).putBoolean(KEY_LOGGED_IN, true).commit();
	}

	public void setLoggedIn(boolean loggedIn) {
		// Clearing the flag keeps the stored login and password.
		prefs.edit().putBoolean(KEY_LOGGED_IN, loggedIn).commit();
	}

	@Override
	public String getLogin() {
		return prefs.getString(KEY_LOGIN, "");
	}

	@Override
	public String getPassword() {
		return prefs.getString(KEY_PASSWORD, "");
	}

	@Override
	public String getUsername() {
		// Falls back to the login, so after saveAccount the two are equal.
		return prefs.getString(KEY_USERNAME, getLogin());
	}

	@Override
	public void setLastChange(String lastChange) {
		// Stored under a key with no constant above.
		prefs.edit().putString("settings_key_last_change", lastChange).commit();
	}

	public String getUser() {
		return getLogin();
	}

	public String getAuthName() {
		return getLogin();
	}

	public String getDisplayName() {
		// With no display name and no user name stored, a login of "60123" gives "60123".
		return prefs.getString("settings_key_display_name", getUsername());
	}

	public String getClientName() {
		return prefs.getString("settings_key_client_name", "Flexiroam");
	}

	public String getDomain() {
		return prefs.getString(KEY_DOMAIN, DEFAULT_DOMAIN);
	}

	public String getServerHost() {
		// Defaults to the domain, which itself defaults to DEFAULT_DOMAIN.
		return prefs.getString(KEY_SERVER_HOST, getDomain());
	}

	public int getPort() {
		// 5060 is the standard SIP port.
		return prefs.getInt(KEY_PORT, 5060);
	}

	public String getProxy() {
		return prefs.getString(KEY_PROXY, getDomain());
	}

	public String getOutboundProxy() {
		return prefs.getString(KEY_OUTBOUND_PROXY, "");
	}

	/** 0 = UDP, 1 = TCP, 2 = TLS (com.jalvatra.config.TransportMode). */
	public int getTransportMode() {
		return prefs.getInt(KEY_TRANSPORT, 0);
	}

	public boolean isDnsSrvEnabled() {
		return prefs.getBoolean("settings_key_dns_srv", false);
	}

	public boolean isCertificateEnabled() {
		return prefs.getBoolean("settings_key_certificate", false);
	}

	public File getCertificateFile(Context context) {
		// A fixed path in the app's files directory; whether the file exists is not checked here.
		return new File(context.getFilesDir(), "ca.pem");
	}

	public String getStunServer() {
		return prefs.getString("settings_key_stun_server", "");
	}

	public int getStunType() {
		return prefs.getInt("settings_key_stun_mode", 1);
	}

	public boolean isIceEnabled() {
		return prefs.getBoolean("settings_key_enabled_ice", false);
	}

	public boolean isTurnEnabled() {
		return prefs.getBoolean("settings_key_enabled_turn", false);
	}

	public String getTurnServer() {
		return prefs.getString("settings_key_turn_server", "");
	}

	public String getTurnServerRealm() {
		return prefs.getString("settings_key_turn_realm", "");
	}

	public String getTurnServerUsername() {
		return prefs.getString("settings_key_turn_username", "");
	}

	public String getTurnServerPassword() {
		return prefs.getString("settings_key_turn_password", "");
	}

	/** com.jalvatra.config.StreamEncryption; 0 = none. */
	public int getStreamSecurity() {
		return prefs.getInt("settings_key_stream_security", 0);
	}

	public boolean isSrtpEnabled() {
		// Any nonzero stream security counts as SRTP.
		return getStreamSecurity() != 0;
	}

	public boolean isDefaultRingtoneEnabled() {
		// A missing key means the default, matching getRingtoneUri's fallback.
		return prefs.getString("settings_key_ringtone", null) == null;
	}

	public Uri getRingtoneUri() {
		String uri = prefs.getString("settings_key_ringtone", null);
		return uri == null ? System.DEFAULT_RINGTONE_URI : Uri.parse(uri);
	}

	public boolean isDefaultSmsRingtoneEnabled() {
		return prefs.getString("settings_key_sms_ringtone", null) == null;
	}

	public Uri getSmsRingtoneUri() {
		String uri = prefs.getString("settings_key_sms_ringtone", null);
		// The SMS tone falls back to the system notification sound, not the ringtone.
		return uri == null ? System.DEFAULT_NOTIFICATION_URI : Uri.parse(uri);
	}

	public boolean isRingingOnCallStream() {
		return prefs.getBoolean("settings_key_ring_on_call_stream", false);
	}
}
