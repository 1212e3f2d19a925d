/*
 * Checks that a signed-in account launches to the dialer, which stays open, and that its login
 * stays in the settings.
 */
package com.cyteria.flexiroam;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void loggedInUserReachesDialer() {
		DialerTabsActivity dialer = AppDriver.launchLoggedIn("alice", "secret");
		assertEquals("alice", VippieApplication.getAccountSettings().getLogin());
		assertEquals(false, dialer.isFinishing());
	}
}
