package com.cyteria.flexiroam.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cyteria.flexiroam.AppDriver;
import com.cyteria.flexiroam.DialerTabsActivity;
import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.registration.fragment.RegistrationActivity;
import com.cyteria.flexiroam.registration.signup.SignUpDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.RegistrationEndpoints;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	private StubServer server;
	private RegistrationActivity activity;
	private int sent;

	@Before
	public void setUp() {
		server = StubServer.start();
		activity = AppDriver.launch(RegistrationActivity.class);
	}

	/** Waits for the request that the last step sent to reach the server, and for its reply to reach the screen. */
	private void awaitReply() throws InterruptedException {
		sent++;
		for (int i = 0; i < 500 && server.requests.size() < sent; i++) {
			Thread.sleep(20);
		}
		for (int i = 0; i < 15; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	private View page(int id) {
		return activity.findViewById(id);
	}

	private void type(int id, String text) {
		((EditText) page(id)).setText(text);
	}

	private void logIn(String user, String password) {
		type(R.id.registration_user_login, user);
		type(R.id.registration_vippie_pass_value, password);
		((EditText) page(R.id.registration_vippie_pass_value)).onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	@Test
	public void tabsAndPagesStayInStep() {
		ActivityController<RegistrationActivity> controller = Robolectric.buildActivity(RegistrationActivity.class,
				RegistrationActivity.showSignUpTab(new Intent(activity, RegistrationActivity.class))).setup();
		activity = controller.get();
		ViewPager pager = (ViewPager) page(R.id.viewpager);
		assertEquals(2, activity.getActionBar().getTabCount());
		assertEquals("Sign up", activity.getActionBar().getTabAt(1).getText().toString());
		assertEquals(1, pager.getCurrentItem());
		assertEquals(1, activity.getActionBar().getSelectedNavigationIndex());
		activity.getActionBar().selectTab(activity.getActionBar().getTabAt(0));
		assertEquals(0, pager.getCurrentItem());
		pager.setCurrentItem(1);
		assertEquals(1, activity.getActionBar().getSelectedNavigationIndex());
		Intent again = RegistrationActivity.showSignUpTab(new Intent(activity, RegistrationActivity.class));
		again.putExtra("user_id", "bob");
		controller.newIntent(again);
		assertEquals(0, pager.getCurrentItem());
		assertEquals("bob", ((TextView) page(R.id.registration_user_login)).getText().toString());
	}

	@Test
	public void idLoginOpensDialer() throws InterruptedException {
		server.state.addAccount("alice", "secret");
		logIn("alice", "secret");
		awaitReply();
		assertEquals("alice", VippieApplication.getAccountSettings().getLogin());
		assertTrue(VippieApplication.getInstance().isLoggedIn());
		AppDriver.next(activity, DialerTabsActivity.class);
		assertEquals(activity.getString(R.string.registration_logged_in), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginErrors() throws InterruptedException {
		server.state.addAccount("alice", "secret");
		logIn("alice", "");
		assertEquals(activity.getString(R.string.registration_cant_leave), ((EditText) page(R.id.registration_vippie_pass_value)).getError().toString());
		logIn("a!ice", "secret");
		assertEquals(activity.getString(R.string.registration_username_incorect), ((EditText) page(R.id.registration_user_login)).getError().toString());
		logIn("alice", "wrong");
		awaitReply();
		assertEquals(activity.getString(R.string.registration_wrong_password), ShadowToast.getTextOfLatestToast());
		logIn("carol", "secret");
		awaitReply();
		assertEquals(activity.getString(R.string.registration_user_unknown), ShadowToast.getTextOfLatestToast());
		assertEquals(false, VippieApplication.getInstance().isLoggedIn());
	}

	private SignUpDialog signUp(String number) throws InterruptedException {
		activity.getActionBar().selectTab(activity.getActionBar().getTabAt(1));
		type(R.id.signup_number, number);
		page(R.id.signup_submit).performClick();
		awaitReply();
		return (SignUpDialog) ShadowDialog.getLatestDialog();
	}

	private String stage(SignUpDialog dialog) {
		return ((TextView) dialog.findViewById(R.id.signup_stage)).getText().toString();
	}

	@Test
	public void phoneSignUpWithSmsCode() throws InterruptedException {
		SignUpDialog dialog = signUp("601 234 567");
		assertEquals(activity.getString(R.string.signup_stage_code), stage(dialog));
		String code = server.state.area(RegistrationEndpoints.Registration.class).codes.get("1601234567");
		((EditText) dialog.findViewById(R.id.signup_code)).setText(code);
		dialog.positiveButton.performClick();
		awaitReply();
		awaitReply();
		assertEquals("1601234567", VippieApplication.getAccountSettings().getLogin());
		assertEquals(server.state.account("1601234567").password, VippieApplication.getAccountSettings().getPassword());
		assertEquals(false, dialog.isShowing());
		AppDriver.next(activity, DialerTabsActivity.class);
	}
}
