package com.cyteria.flexiroam;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void loggedInUserReachesDialer() {
		VippieApplication.getAccountSettings().saveAccount("alice", "secret");
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Intent next = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(DialerTabsActivity.class.getName(), next.getComponent().getClassName());
	}
}
