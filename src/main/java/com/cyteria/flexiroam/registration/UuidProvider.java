package com.cyteria.flexiroam.registration;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyteria.flexiroam.VippieApplication;

import java.util.UUID;

/**
 * An id made once for this installation and kept in preferences, so it stays the same across runs.
 */
public class UuidProvider {

	private static final String PREFS_NAME = "device";
	private static final String KEY_UUID = "uuid";

	/**
	 * Synchronized so two first calls cannot make two ids. commit() writes the id before
	 * returning.
	 */
	public static synchronized String getUuid() {
		SharedPreferences prefs = VippieApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String uuid = prefs.getString(KEY_UUID, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_UUID, uuid).commit();
		}
		return uuid;
	}

	public static String getDeviceId() {
		// The same UUID without its hyphens: 32 hex characters.
		return getUuid().replace("-", "");
	}
}
