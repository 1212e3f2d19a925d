package com.jalvatra.contacts;

/**
 * One address of a contact, with its phone type (-1 when the type is not known).
 */
public class ContactRecord {

	private final int type;
	private final Address address;

	public ContactRecord(int type, String number) {
		this.type = type;
		// The number is wrapped as it comes, with no format check; null is kept.
		this.address = new Address(number);
	}

	public int getType() {
		return type;
	}

	public Address getAddress() {
		return address;
	}

	public static class Address {

		private final String number;

		Address(String number) {
			this.number = number;
		}

		public String getNumber() {
			return number;
		}
	}
}
