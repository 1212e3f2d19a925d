package com.jalvatra.contacts;

import android.content.Intent;
import android.provider.ContactsContract;

/**
 * The phone book's screens: insert a contact, pick one, and the extras they read.
 */
public class ContactIntents {

	public Intent getInsertContactIntent() {
		return new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
	}

	public Intent getPickContactIntent() {
		return new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
	}

	/**
	 * The phone book's extra for "intent_insert_name" or "intent_insert_phone".
	 */
	public String getExtraKey(String logicalKey) {
		// equals is called on the literal, so a null key does not throw.
		if ("intent_insert_name".equals(logicalKey)) {
			return ContactsContract.Intents.Insert.NAME;
		}
		// Every key but intent_insert_name, null and unknown ones included, maps to the phone
		// extra.
		return ContactsContract.Intents.Insert.PHONE;
	}
}
