/*
 * Drives the registration screen against a stub server. It covers ID login, phone sign-up with an
 * SMS code, ID sign-up with an activation link, country detection from a typed number, and the
 * link between action bar tabs and the view pager. Each test types into fields and submits by
 * click or editor action. It then calls awaitReply, so background requests finish and their
 * results reach the main looper, and checks toasts, field errors, dialogs or the stored account
 * settings. Accounts, SMS codes and number statuses are placed in or read from the stub state,
 * where phone numbers are keyed with a country prefix, as in 1601234567.
 */
package com.cyteria.flexiroam.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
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
import com.cyteria.flexiroam.registration.id.LoginActivity;
import com.cyteria.flexiroam.registration.signup.SignUpDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.RegistrationEndpoints;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	private StubServer server;
	/**
	 * Replaced in tests that build their own activity, so page() reads from whichever activity the
	 * test is driving.
	 */
	private RegistrationActivity activity;

	@Before
	public void setUp() {
		server = StubServer.start();
		activity = AppDriver.launch(RegistrationActivity.class);
	}

	/** Waits for the app's request threads to end, then lets their replies reach the screen. */
	private void awaitReply() throws InterruptedException {
		// Polls every 20 ms for up to 3000 rounds, about one minute at most, and stops early once
		// no app thread is alive. Idling the main looper afterwards runs the callbacks those
		// threads posted.
		for (int i = 0; i < 3000 && requestRunning(); i++) {
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
	}

	private static boolean requestRunning() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Only live threads whose own class is under com.cyteria count. A plain Thread running
			// an app Runnable has a java.lang class name and is not waited for.
			if (thread.isAlive() && thread.getClass().getName().startsWith("com.cyteria")) {
				return true;
			}
		}
		return false;
	}

	private View page(int id) {
		return activity.findViewById(id);
	}

	private void type(int id, String text) {
		((EditText) page(id)).setText(text);
	}

	/**
	 * The done action on the password field is what submits the form. Field errors for empty or
	 * malformed input appear at once, without a request, so callers check those errors without
	 * waiting.
	 */
	private void logIn(String user, String password) {
		type(R.id.registration_user_login, user);
		type(R.id.registration_vippie_pass_value, password);
		((EditText) page(R.id.registration_vippie_pass_value)).onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	@Test
	public void tabsAndPagesStayInStep() {
		// A second activity built from a sign-up-tab intent. The activity from setUp only supplies
		// the Context for building the intent.
		ActivityController<RegistrationActivity> controller = Robolectric.buildActivity(RegistrationActivity.class,
				RegistrationActivity.showSignUpTab(new Intent(activity, RegistrationActivity.class))).setup();
		activity = controller.get();
		ViewPager pager = (ViewPager) page(R.id.viewpager);
		assertEquals(2, activity.getActionBar().getTabCount());
		assertEquals("Sign up", activity.getActionBar().getTabAt(1).getText().toString());
		// The sign-up tab is index 1, and the pager and the action bar both start on it.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(1, activity.getActionBar().getSelectedNavigationIndex());
		// Selecting a tab moves the pager, and moving the pager selects the tab, so both
		// directions are checked.
		activity.getActionBar().selectTab(activity.getActionBar().getTabAt(0));
		assertEquals(0, pager.getCurrentItem());
		pager.setCurrentItem(1);
		assertEquals(1, activity.getActionBar().getSelectedNavigationIndex());
		// After a rotation the pager shows the restored pages, and the new intent reaches the shown login page.
		activity = controller.recreate().get();
		pager = (ViewPager) page(R.id.viewpager);
		Intent again = RegistrationActivity.showSignUpTab(new Intent(activity, RegistrationActivity.class));
		again.putExtra("user_id", "bob");
		controller.newIntent(again);
		assertEquals(0, pager.getCurrentItem());
		assertEquals("bob", ((TextView) page(R.id.registration_user_login)).getText().toString());
	}

	@Test
	public void idLoginOpensDialer() throws InterruptedException {
		server.state.addAccount("alice", "secret");
		// The account is added to the stub first, so the login request succeeds.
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
		// An empty password is rejected on the field itself with no request, so no wait is needed
		// before the check.
		logIn("alice", "");
		assertEquals(activity.getString(R.string.registration_cant_leave), ((EditText) page(R.id.registration_vippie_pass_value)).getError().toString());
		// The exclamation mark makes the user name invalid before any request is sent.
		logIn("a!ice", "secret");
		assertEquals(activity.getString(R.string.registration_username_incorect), ((EditText) page(R.id.registration_user_login)).getError().toString());
		// These two attempts reach the stub: a known user with a wrong password, then an unknown
		// user, each reported by toast.
		logIn("alice", "wrong");
		awaitReply();
		assertEquals(activity.getString(R.string.registration_wrong_password), ShadowToast.getTextOfLatestToast());
		logIn("carol", "secret");
		awaitReply();
		assertEquals(activity.getString(R.string.registration_user_unknown), ShadowToast.getTextOfLatestToast());
		assertEquals(false, VippieApplication.getInstance().isLoggedIn());
	}

	/**
	 * Switches to the sign-up tab, submits the number, waits for the reply and casts the latest
	 * dialog, so callers can read its stage text or press its buttons.
	 */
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
		// The number 601 234 567 is sent without spaces and with a leading 1, so the stub holds
		// its code under 1601234567.
		SignUpDialog dialog = signUp("601 234 567");
		assertEquals(activity.getString(R.string.signup_stage_code), stage(dialog));
		String code = server.state.area(RegistrationEndpoints.Registration.class).codes.get("1601234567");
		((EditText) dialog.findViewById(R.id.signup_code)).setText(code);
		// Confirming the code takes two waits: one for the code check, and one for any request
		// started by that reply.
		dialog.positiveButton.performClick();
		awaitReply();
		awaitReply();
		assertEquals("1601234567", VippieApplication.getAccountSettings().getLogin());
		// The stored password is the one the stub created for the new account, not one the user
		// typed.
		assertEquals(server.state.account("1601234567").password, VippieApplication.getAccountSettings().getPassword());
		assertEquals(false, dialog.isShowing());
		AppDriver.next(activity, DialerTabsActivity.class);
	}

	private void assertToast(int messageId) {
		assertEquals(activity.getString(messageId), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void phoneSignUpErrors() throws InterruptedException {
		RegistrationEndpoints.Registration registration = server.state.area(RegistrationEndpoints.Registration.class);
		// The number status in the stub picks the failure: blacklisted gives a toast, and
		// undeliverable opens the dialog at the SMS-failed stage.
		registration.numbers.put("1601234567", "blacklisted");
		signUp("601234567");
		assertToast(R.string.registration_blacklisted_number);
		registration.numbers.put("1601234567", "undeliverable");
		SignUpDialog dialog = signUp("601234567");
		assertEquals(activity.getString(R.string.signup_stage_sms_failed), stage(dialog));
		// From the SMS-failed stage the call button starts a callback and moves to the call stage,
		// and the feedback button is answered by toast.
		dialog.findViewById(R.id.signup_call).performClick();
		awaitReply();
		assertToast(R.string.registration_callback_started);
		assertEquals(activity.getString(R.string.signup_stage_call), stage(dialog));
		dialog.findViewById(R.id.signup_feedback).performClick();
		awaitReply();
		assertToast(R.string.registration_we_will_get);
		// Four wrong codes are entered: attempts 0, 1 and 2 give the wrong-code toast, and attempt
		// 3 gives the too-many-attempts toast.
		for (int attempt = 0; attempt < 4; attempt++) {
			((EditText) dialog.findViewById(R.id.signup_code)).setText("12345");
			dialog.positiveButton.performClick();
			awaitReply();
			assertToast(attempt < 3 ? R.string.registration_wrong_code : R.string.registration_too_many_attempts);
		}
		// A new sign-up still reaches the code stage, but repeating it for the same number ends
		// with the too-many-SMS toast, and the stub never created the account.
		assertEquals(activity.getString(R.string.signup_stage_code), stage(signUp("601234567")));
		signUp("601234567");
		signUp("601234567");
		assertToast(R.string.registration_too_many_sms);
		assertEquals(null, server.state.account("1601234567"));
	}

	@Test
	public void idSignUpThenActivationLink() throws InterruptedException {
		activity.getActionBar().selectTab(activity.getActionBar().getTabAt(1));
		// Switches the sign-up page to the ID form, and the looper is idled so the switch is shown
		// before its fields are read.
		page(R.id.signup_switch_mode).performClick();
		ShadowLooper.idleMainLooper();
		type(R.id.email_signup_user, "x");
		page(R.id.email_signup_submit).performClick();
		// A one-letter user name fails locally as too short.
		assertEquals(activity.getString(R.string.registration_username_short), ((EditText) page(R.id.email_signup_user)).getError().toString());
		type(R.id.email_signup_user, "dave");
		type(R.id.email_signup_password, "pw1");
		page(R.id.email_signup_submit).performClick();
		awaitReply();
		assertToast(R.string.registration_activation_sent);
		// Submitting the same name a second time finds it taken.
		page(R.id.email_signup_submit).performClick();
		awaitReply();
		assertToast(R.string.registration_user_exists);
		// Logging in before activation is refused with the not-activated toast.
		logIn("dave", "pw1");
		awaitReply();
		assertToast(R.string.registration_not_activated);
		page(R.id.email_signup_switch_mode).performClick();
		ShadowLooper.idleMainLooper();
		// After switching back, the ID form's field is no longer in the layout, so findViewById
		// returns null.
		assertNull(page(R.id.email_signup_user));

		// Reads the activation code the stub holds as pending for the sign-up of dave.
		String code = server.state.area(RegistrationEndpoints.Registration.class).pending.keySet().iterator().next();
		// A link with an unknown code is rejected first. setData then reuses the same intent with
		// the real code for the second activity.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://service.example/activate?code=nope"));
		activity = Robolectric.buildActivity(RegistrationActivity.class, link).setup().get();
		awaitReply();
		assertToast(R.string.registration_link_invalid);
		ActivityController<RegistrationActivity> linked = Robolectric.buildActivity(RegistrationActivity.class, link.setData(Uri.parse("https://service.example/activate?code=" + code))).setup();
		activity = linked.get();
		awaitReply();
		assertToast(R.string.registration_activated);
		// Pausing and resuming the activated screen leaves the activated toast as the latest one.
		linked.pause().resume();
		awaitReply();
		assertToast(R.string.registration_activated);
		// The activated user name is filled into the login field, and logging in with it now
		// succeeds.
		assertEquals("dave", ((TextView) page(R.id.registration_user_login)).getText().toString());
		logIn("dave", "pw1");
		awaitReply();
		assertEquals("dave", VippieApplication.getAccountSettings().getLogin());
	}

	@Test
	public void countryFromNumberHelpAndNumberLogin() throws InterruptedException {
		server.state.addAccount("48601234567", "pw");
		EditText user = (EditText) page(R.id.registration_user_login);
		user.setText("+48 601 234 567");
		// Losing focus is what parses the typed number, and the looper is idled so the country
		// field is updated.
		user.getOnFocusChangeListener().onFocusChange(user, false);
		ShadowLooper.idleMainLooper();
		// The +48 prefix of +48 601 234 567 is moved into the country code field.
		assertEquals("+48", ((TextView) page(R.id.registration_country_code_value)).getText().toString());
		page(R.id.login_help_id).performClick();
		assertEquals(activity.getString(R.string.registration_help_id), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		page(R.id.registration_login_password_lost).performClick();
		// The lost-password link starts an activity whose data is the URL from a string resource.
		assertEquals(activity.getString(R.string.registration_password_lost_url), shadowOf(activity).getNextStartedActivity().getDataString());
		user.setText("601234567");
		// A bare number hides the password section. The pass button is clicked before the password
		// is typed, and the login goes through.
		assertEquals(View.GONE, page(R.id.login_password).getVisibility());
		page(R.id.registration_vippie_pass_button).performClick();
		logIn("601234567", "pw");
		awaitReply();
		// The country code +48 set earlier is joined with 601234567, giving the stored login
		// 48601234567.
		assertEquals("48601234567", VippieApplication.getAccountSettings().getLogin());
	}

	@Test
	public void numberWithoutPasswordSignsUpFromLoginPage() throws InterruptedException {
		EditText user = (EditText) page(R.id.registration_user_login);
		user.setText("601234567");
		// The next action on a number with no password starts a phone sign-up and opens the code
		// dialog.
		user.onEditorAction(EditorInfo.IME_ACTION_NEXT);
		awaitReply();
		SignUpDialog dialog = (SignUpDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.signup_code)).setText(server.state.area(RegistrationEndpoints.Registration.class).codes.get("1601234567"));
		dialog.positiveButton.performClick();
		awaitReply();
		awaitReply();
		assertEquals("1601234567", VippieApplication.getAccountSettings().getLogin());
	}

	@Test
	public void loginActivityShowsTheLoginForm() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(View.VISIBLE, login.findViewById(R.id.registration_user_login).getVisibility());
		// The title bit of the action bar display options is cleared.
		assertEquals(0, login.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
	}
}
