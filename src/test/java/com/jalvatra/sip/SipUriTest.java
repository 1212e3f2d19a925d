package com.jalvatra.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SipUriTest {

	@Test
	public void readsTheAddressFormsTheStackAndUsersGive() {
		SipUri nameAddr = SipUri.parse("\"Alice B\" <sip:alice@voip.example:5080;transport=tcp>");
		assertEquals("Alice B", nameAddr.getDisplayName());
		assertEquals("alice", nameAddr.getUser());
		assertEquals("voip.example", nameAddr.getHost());
		assertEquals("5080", nameAddr.getPort());
		assertEquals("\"Alice B\" <sip:alice@voip.example:5080>", nameAddr.toFullString());

		SipUri quoted = SipUri.parse("\"123\"sip:int123@voip.example");
		assertEquals("123", quoted.getDisplayName());
		assertEquals("sip:int123@voip.example", quoted.getUriString());

		SipUri unclosed = SipUri.parse("\"Bob\" <sip:bob@voip.example");
		assertEquals("bob", unclosed.getUser());
		assertEquals("voip.example", unclosed.getHost());

		SipUri bare = SipUri.parse("4412345");
		assertTrue(bare.needsDomain());
		assertNull(bare.getDisplayName());
		SipUri completed = SipUri.withDomain(bare, "voip.example:5080");
		assertFalse(completed.needsDomain());
		assertEquals("sip:4412345@voip.example:5080", completed.toUriString());
		assertEquals("\"+44\" <sip:4412345@voip.example>", SipUri.withDisplayName("sip:4412345@voip.example", "+44").toFullString());
	}
}
