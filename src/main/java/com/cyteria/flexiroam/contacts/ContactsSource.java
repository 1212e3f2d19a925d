package com.cyteria.flexiroam.contacts;

import android.content.Intent;

import com.cyteria.flexiroam.util.StringUtils;

/**
 * The contact a conversation is held with, as its screen's buttons see it.
 */
public class ContactsSource {

	public static final int STATE_NONE = 0;
	public static final int STATE_KNOWN = 1;

	private final String address;

	public ContactsSource(String address) {
		this.address = address;
	}

	/** STATE_KNOWN when the conversation has an address to write to, else STATE_NONE. */
	public int getState() {
		// For example, "" gives STATE_NONE and "42" gives STATE_KNOWN.
		return StringUtils.isEmpty(address) ? STATE_NONE : STATE_KNOWN;
	}

	/** The conversation's contact starts no screen for a result, so none is its own. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Always false, so the caller handles every result itself.
		return false;
	}
}
