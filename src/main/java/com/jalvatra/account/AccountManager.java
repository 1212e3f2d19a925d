package com.jalvatra.account;

import com.cyteria.flexiroam.settings.AccountSettings;
import com.cyteria.flexiroam.settings.SettingsEditor;

/**
 * The SIP side of the signed-in account: its SIP server (the proxy it registers with), TURN and
 * voicemail settings, and an editor for its settings.
 */
public class AccountManager {

	private final AccountSettings settings;

	public AccountManager(AccountSettings settings) {
		this.settings = settings;
	}

	public String getUsername() {
		return settings.getUsername();
	}

	public String getSipServer() {
		return settings.getProxy();
	}

	public void setSipServer(String server) {
		// Each call gets its own editor, and the proxy is saved only when commit runs.
		SettingsEditor editor = edit();
		editor.entry(AccountSettings.KEY_PROXY).setString(server);
		editor.commit();
	}

	/** The TURN server in use, or "turn_disabled" while TURN is off. */
	public String getTurnServer() {
		// Callers get the marker string in place of a server, so "TURN off" needs no separate
		// check.
		return settings.isTurnEnabled() ? settings.getTurnServer() : "turn_disabled";
	}

	public boolean isDefaultTurnForced() {
		// These keys are read straight from the preferences, not through AccountSettings getters.
		return settings.getPreferences().getEntry("settings_key_force_default_turn").getBoolean();
	}

	public boolean isVoicemailEnabled() {
		return settings.getPreferences().getEntry("settings_key_voicemail").getBoolean();
	}

	/** How the remote name is shown in a call (flags of the SIP service's setRemoteName). */
	public int getRemoteNameFlags() {
		return settings.getPreferences().getEntry("settings_key_remote_name_flags").getInt();
	}

	public SettingsEditor edit() {
		return new SettingsEditor(settings.getPreferences());
	}

	/**
	 * Same as edit: every call returns a new editor over the same preferences.
	 */
	public SettingsEditor getEditor() {
		return edit();
	}
}
