package com.cyteria.flexiroam.settings;

/**
 * Writes settings of the account's preferences; the values are kept until commit().
 */
public class SettingsEditor {

	private final Preferences preferences;

	public SettingsEditor(Preferences preferences) {
		this.preferences = preferences;
	}

	public Entry entry(String key) {
		// The entry writes into the shared Preferences editor; nothing is stored until commit().
		return new Entry(preferences.getEntry(key));
	}

	/** Switches a boolean setting on. */
	public void enableSetting(String key) {
		// Like any other put, this stays pending until commit().
		preferences.getEntry(key).putBoolean(true);
	}

	public void commit() {
		preferences.save();
	}

	public static class Entry {

		private final Preferences.Entry entry;

		Entry(Preferences.Entry entry) {
			this.entry = entry;
		}

		public void setBoolean(boolean value) {
			entry.putBoolean(value);
		}

		public void setString(String value) {
			entry.putString(value);
		}

		public void setInt(int value) {
			entry.putInt(value);
		}
	}
}
