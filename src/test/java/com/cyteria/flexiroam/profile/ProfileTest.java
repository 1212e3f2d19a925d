/*
 * Robolectric tests that drive the profile screens against a stub server and check both what the
 * screens show and what the server's profile state ends up holding. setUp seeds the server with
 * two accounts and a few profiles. open logs in, reaches MyProfileActivity from the dialer and
 * waits until its data has loaded. Each test then performs clicks and dialog input through the
 * small helpers here, and waits for toasts or server-side fields to change. Activities started for
 * a result are fed back by hand with receiveResult, because the shadowed activities do not deliver
 * results to each other.
 */
package com.cyteria.flexiroam.profile;

import static com.cyteria.flexiroam.AppDriver.shows;
import static com.cyteria.flexiroam.AppDriver.text;
import static com.cyteria.flexiroam.AppDriver.waitFor;
import static com.cyteria.flexiroam.AppDriver.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyteria.flexiroam.AppDriver;
import com.cyteria.flexiroam.DialerTabsActivity;
import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.features.profile.DetailsActivity;
import com.cyteria.flexiroam.features.profile.MyProfileActivity;
import com.cyteria.flexiroam.features.profile.UserDidNumberActivity;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.ProfileEndpoints;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	StubServer server;
	ProfileEndpoints.Profiles profiles;
	ProfileEndpoints.Profile ann;

	/**
	 * Runs before each test, so every test gets a new server. The "4812345678" account backs the
	 * set-then-change password test. Bob's "bobby" username is what the typed "Bobby" is expected
	 * to clash with. Cid's e-mail is what triggers the in-use e-mail error.
	 */
	@Before
	public void setUp() {
		server = StubServer.start();
		server.state.addAccount("ann", "secret");
		server.state.addAccount("4812345678", "given1");
		profiles = server.state.area(ProfileEndpoints.Profiles.class);
		ann = profiles.profile("ann");
		ann.fields.put("fn", "Ann");
		ann.fields.put("ln", "Smith");
		ann.email = "ann@mail.example";
		profiles.profile("bob").username = "bobby";
		profiles.profile("cid").email = "cid@mail.example";
	}

	/**
	 * Returns only once the screen looks loaded. The progress view must be GONE and the password
	 * row must have text. The username row must either be clickable or already show a username, so
	 * the check covers both a profile with a username and one without.
	 */
	MyProfileActivity open(String login, String password) throws Exception {
		DialerTabsActivity dialer = AppDriver.launchLoggedIn(login, password);
		dialer.findViewById(R.id.dialer_profile).performClick();
		final MyProfileActivity profile = AppDriver.next(dialer, MyProfileActivity.class);
		waitFor("profile", new Callable<Boolean>() {
			public Boolean call() {
				return profile.findViewById(R.id.my_profile_progress).getVisibility() == android.view.View.GONE && !text(profile, R.id.my_profile_password).isEmpty()
						&& (profile.findViewById(R.id.my_profile_username).hasOnClickListeners() || !text(profile, R.id.my_profile_username).isEmpty());
			}
		});
		return profile;
	}

	/**
	 * Assumes the view with this id in the dialog is an EditText; any other view type fails with a
	 * ClassCastException.
	 */
	static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	@Test
	public void profileShowsAndEditedDetailsAreSaved() throws Exception {
		final MyProfileActivity profile = open("ann", "secret");
		waitFor("name", shows(profile, R.id.my_profile_name, "Ann Smith"));
		assertEquals("ann@mail.example", text(profile, R.id.my_profile_email));

		profile.findViewById(R.id.my_profile_name).performClick();
		DetailsActivity details = AppDriver.next(profile, DetailsActivity.class);
		((EditText) details.findViewById(R.id.profile_city_val)).setText("Gdansk");
		// The sex choice is a PopupWindow rather than a dialog. The main looper is idled so the
		// popup exists, then it is read through the private sexPopup field and its "w" option is
		// clicked.
		details.findViewById(R.id.profile_sex_val).performClick();
		ShadowLooper.idleMainLooper();
		((android.widget.PopupWindow) ReflectionHelpers.getField(details, "sexPopup")).getContentView().findViewById(R.id.profile_sex_w).performClick();
		assertEquals("Female", text(details, R.id.profile_sex_val));

		details.findViewById(R.id.profile_birthday_val).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Next year's 1 January is always in the future, so this date must be refused with a toast
		// and leave the birthday field empty.
		picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("The birthday cannot be in the future.", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(details, R.id.profile_birthday_val));
		details.findViewById(R.id.profile_birthday_val).performClick();
		picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so (1990, 2, 7) is 7 March 1990, which the server
		// should store as "1990-03-07".
		picker.updateDate(1990, 2, 7);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(text(details, R.id.profile_birthday_val).isEmpty());

		// Finishing DetailsActivity does not by itself deliver its result. The intent
		// MyProfileActivity started is looked up and handed back with the details' result code and
		// intent, which is what triggers the save.
		details.finish();
		Intent started = shadowOf(profile).getNextStartedActivityForResult().intent;
		shadowOf(profile).receiveResult(started, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
		waitFor("saved details", new Callable<Boolean>() {
			public Boolean call() {
				return "1990-03-07".equals(ann.fields.get("bd"));
			}
		});
		assertEquals("Gdansk", ann.fields.get("city"));
		assertEquals("f", ann.fields.get("sex"));
		// The first name was not edited, so it must survive the save unchanged.
		assertEquals("Ann", ann.fields.get("fn"));
	}

	/** Taps the profile's row (username or e-mail) and submits the value in its dialog. */
	void submit(MyProfileActivity profile, int row, String value) {
		profile.findViewById(row).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		type(dialog, R.id.set_vippie_id_et, value);
		dialog.findViewById(R.id.set_vippie_id_ok_btn).performClick();
	}

	@Test
	public void usernameIsCheckedByTheServer() throws Exception {
		final MyProfileActivity profile = open("ann", "secret");
		profile.findViewById(R.id.my_profile_username).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		// OK starts disabled because the ID field is still empty.
		assertFalse(dialog.findViewById(R.id.set_vippie_id_ok_btn).isEnabled());
		type(dialog, R.id.set_vippie_id_et, "Bobby");
		dialog.findViewById(R.id.set_vippie_id_ok_btn).performClick();
		waitFor("ID in use", new Callable<Boolean>() {
			public Boolean call() {
				return text(dialog.getWindow().getDecorView(), R.id.set_vippie_id_hint).equals("This ID is already in use. Please choose another.");
			}
		});
		// After the in-use error, a one-character ID must disable OK again.
		type(dialog, R.id.set_vippie_id_et, "x");
		assertFalse(dialog.findViewById(R.id.set_vippie_id_ok_btn).isEnabled());
		// With profiles.down set, the stub fails profile calls, so the same valid ID must give the
		// server-error toast. The flag is cleared before the retry.
		profiles.down = true;
		type(dialog, R.id.set_vippie_id_et, "annie");
		dialog.findViewById(R.id.set_vippie_id_ok_btn).performClick();
		waitForToast("Server error. Try again later.");
		profiles.down = false;
		// The retry goes through a freshly opened dialog, and on success the dialog must be
		// closed.
		submit(profile, R.id.my_profile_username, "annie");
		waitFor("username", shows(profile, R.id.my_profile_username, "annie"));
		assertEquals("annie", ann.username);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void emailErrorsFromTheServerShow() throws Exception {
		final MyProfileActivity profile = open("ann", "secret");
		// The four submissions walk through each outcome in turn: an address owned by cid, an
		// address the server refuses, a server outage and finally a successful change.
		submit(profile, R.id.my_profile_email, "cid@mail.example");
		waitForToast("This e-mail address is used by another account.");
		submit(profile, R.id.my_profile_email, "ann@mail.x1");
		waitForToast("The server does not accept this e-mail address.");
		profiles.down = true;
		submit(profile, R.id.my_profile_email, "ann@new.example");
		waitForToast("The e-mail address could not be saved to your Flexiroam account. Try again later.");
		profiles.down = false;
		submit(profile, R.id.my_profile_email, "ann@new.example");
		waitFor("e-mail", shows(profile, R.id.my_profile_email, "ann@new.example"));
		assertEquals("ann@new.example", ann.email);
	}

	void passwordDialog(MyProfileActivity profile, String old, String password, String confirm) {
		profile.findViewById(R.id.my_profile_password).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		type(dialog, R.id.enter_old_password, old);
		type(dialog, R.id.enter_password, password);
		type(dialog, R.id.confirm_password, confirm);
		dialog.findViewById(R.id.password_ok_ib).performClick();
	}

	@Test
	public void passwordIsSetThenChanged() throws Exception {
		// This account has never set its own password, so the row reads "Set password" and the
		// old-password field can be left empty.
		final MyProfileActivity profile = open("4812345678", "given1");
		assertEquals("Set password", text(profile, R.id.my_profile_password));
		passwordDialog(profile, "", "chosen1", "chosen1");
		waitForToast("Your password is set.");
		assertEquals("chosen1", server.state.account("4812345678").password);
		// The new password must reach both the server account and the app's stored account
		// settings.
		assertEquals("chosen1", VippieApplication.getAccountSettings().getPassword());
		assertEquals("Change password", text(profile, R.id.my_profile_password));

		passwordDialog(profile, "chosen1", "chosen2", "chosen3");
		// The mismatch is caught in the dialog before any server call, so the hint is read at once
		// without waiting. The dialog is dismissed by hand because it stays open.
		assertEquals("The new passwords do not match.", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.password_dialog_hint));
		ShadowDialog.getLatestDialog().dismiss();
		passwordDialog(profile, "wrong", "chosen2", "chosen2");
		waitForToast("The old password is wrong.");
		// Reusing the current password is expected to be refused by the server.
		passwordDialog(profile, "chosen1", "chosen1", "chosen1");
		waitForToast("The server does not accept this password.");
		passwordDialog(profile, "chosen1", "chosen2", "chosen2");
		waitForToast("Your password is changed.");
		assertEquals("chosen2", server.state.account("4812345678").password);
		// Changing the password on the server behind the app's back makes the next change meet an
		// answer it does not expect.
		server.state.account("4812345678").password = "elsewhere";
		passwordDialog(profile, "chosen2", "chosen3", "chosen3");
		waitForToast("The server gave an unexpected answer. Try again later.");
	}

	@Test
	public void photoBecomesTheAvatarOnTheServer() throws Exception {
		final MyProfileActivity profile = open("ann", "secret");
		profile.findViewById(R.id.my_profile_avatar).performClick();
		// The drawable is captured before any photo arrives, so the later check can tell that the
		// image view was replaced.
		final android.graphics.drawable.Drawable placeholder = ((android.widget.ImageView) profile.findViewById(R.id.my_profile_avatar)).getDrawable();
		// Item 0 of the picker dialog is expected to start the camera, which the next assertion
		// confirms by the intent's action.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent capture = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// The tiny 8x8 bitmap stands in for the camera's thumbnail, returned in the "data" extra
		// as a capture result.
		shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		waitFor("avatar uploaded", new Callable<Boolean>() {
			public Boolean call() {
				return ann.avatar != null;
			}
		});
		final File saved = new File(VippieApplication.getAppContext().getFilesDir(), "avatars/annav.jpg");
		// Done means the avatar image changed and the temporary JPEG beside the saved file is
		// gone.
		waitFor("avatar shown", new Callable<Boolean>() {
			public Boolean call() {
				return ((android.widget.ImageView) profile.findViewById(R.id.my_profile_avatar)).getDrawable() != placeholder
						&& !new File(saved.getParent(), "VippieAvatarTemp.jpg").exists();
			}
		});
		assertTrue(saved.exists());

		// After the local copy is deleted, reopening the profile must fetch the avatar from the
		// server again.
		saved.delete();
		open("ann", "secret");
		waitFor("avatar downloaded", new Callable<Boolean>() {
			public Boolean call() {
				return saved.exists();
			}
		});
	}

	@Test
	public void didNumberIsChosen() throws Exception {
		// The server has two numbers with the first one selected, so the first radio button must
		// start checked.
		ann.numbers.add("4812345678");
		ann.numbers.add("4898765432");
		ann.selected = "4812345678";
		MyProfileActivity profile = open("ann", "secret");
		profile.findViewById(R.id.my_profile_numbers).performClick();
		UserDidNumberActivity numbers = AppDriver.next(profile, UserDidNumberActivity.class);
		final RadioGroup group = (RadioGroup) numbers.findViewById(R.id.did_numbers_group);
		waitFor("numbers", new Callable<Boolean>() {
			public Boolean call() {
				return group.getChildCount() == 2;
			}
		});
		assertTrue(((RadioButton) group.getChildAt(0)).isChecked());
		assertEquals("4898765432", ((RadioButton) group.getChildAt(1)).getText().toString());
		group.getChildAt(1).performClick();
		waitFor("number chosen", new Callable<Boolean>() {
			public Boolean call() {
				return "4898765432".equals(ann.selected);
			}
		});
		waitForToast("Calls now show this number.");
	}
}
