package com.cyteria.flexiroam.contacts;

import android.telephony.PhoneNumberUtils;

import com.jalvatra.contacts.ContactRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact not yet in the phone book. A phone number becomes its one record; any other address
 * is the user's ID (VippieId).
 */
public class ContactDraft {

	private final String name;
	private final String sipAddress;
	private final List records = new ArrayList();

	public ContactDraft(String name, String address) {
		this.name = name;
		// A phone number goes into the records and leaves sipAddress null; any other text becomes
		// the VippieId. A null address gives neither a record nor a VippieId.
		if (PhoneNumberUtils.isGlobalPhoneNumber(address)) {
			records.add(new ContactRecord(-1, address));
			sipAddress = null;
		} else {
			sipAddress = address;
		}
	}

	public String getName() {
		return name;
	}

	public List getRecords() {
		return records;
	}

	public boolean hasVippieId() {
		return sipAddress != null;
	}

	public String getSipAddress() {
		return sipAddress;
	}
}
