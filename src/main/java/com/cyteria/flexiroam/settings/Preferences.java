/*
 * Typed reads and writes of one key over a SharedPreferences: reads see the stored values, while
 * all writes go to one shared editor and wait for save().
 */
package com.cyteria.flexiroam.settings;

import android.content.SharedPreferences;

/**
 * Typed entries over the account's SharedPreferences; puts are kept until save().
 */
public class Preferences {

	private final SharedPreferences prefs;
	private final SharedPreferences.Editor editor;

	Preferences(SharedPreferences prefs) {
		this.prefs = prefs;
		this.editor = prefs.edit();
	}

	public Entry getEntry(String key) {
		return new Entry(key);
	}

	public void save() {
		editor.commit();
	}

	public class Entry {

		private final String key;

		Entry(String key) {
			this.key = key;
		}

		/**
		 * A missing key reads as "", false or 0, and a put that has not been saved yet is not seen
		 * here.
		 */
		public String getString() {
			return prefs.getString(key, "");
		}

		public boolean getBoolean() {
			return prefs.getBoolean(key, false);
		}

		public int getInt() {
			return prefs.getInt(key, 0);
		}

		public void putString(String value) {
			editor.putString(key, value);
		}

		public void putBoolean(boolean value) {
			editor.putBoolean(key, value);
		}

		public void putInt(int value) {
			editor.putInt(key, value);
		}
	}
}
