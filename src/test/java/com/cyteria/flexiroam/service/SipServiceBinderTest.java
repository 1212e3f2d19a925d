/*
 * Calls the running SIP service through a proxy built on its own binder, so each request passes
 * through the proxy and the service stub instead of a direct method call. Checks results, refusals
 * and an exception carried back to the caller.
 */
package com.cyteria.flexiroam.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cyteria.flexiroam.AppDriver;
import com.cyteria.flexiroam.sip.SipDriver;
import com.cyteria.flexiroam.sip.SipManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SipServiceBinderTest {

	/** Another process's calls: each written by the proxy as the stub reads it, with results and refusals. */
	@Test
	public void proxyCallsReachTheServiceThroughTheStub() throws Exception {
		StubServer.start();
		AppDriver.launchLoggedIn("alice", "secret");
		SipDriver.runService();
		ISipService remote = new SipServiceProxy(SipManager.getService().asBinder());

		// Stack status 0 and registration state 200 come back unchanged through the binder.
		assertEquals(0, remote.getStackStatus());
		assertEquals(200, remote.getRegistrationState());
		int call = remote.makeCall("sip:bob@voip.example", false, false);
		assertTrue(call >= 0);
		// A bare name without a sip URI is refused with -1 rather than an exception, and
		// sendMessage likewise returns false for it.
		assertEquals(-1, remote.makeCall("bob", false, false));
		assertTrue(remote.sendText("hi", "sip:bob@voip.example", "text/plain", "7"));
		assertFalse(remote.sendMessage("hi", "bob", "text/plain", "1", "7"));
		remote.hangupCall(call);
		try {
			// The second hangup of the same call throws IllegalStateException, and the stub
			// carries it back to the caller.
			remote.hangupCall(call);
			fail("hangup of an ended call");
		} catch (IllegalStateException expected) {
		}
	}
}
