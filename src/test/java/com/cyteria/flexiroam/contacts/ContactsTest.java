/*
 * Robolectric tests of the contact popup opened from the dialer. They cover its close and back
 * buttons, handing a number to the phone book as a new or existing contact, and saving a
 * non-number address under a name through AddContactDialog. Each test starts from a logged-in
 * launch. PhoneBook replaces the contacts provider so the inserted rows can be checked or refused.
 */
package com.cyteria.flexiroam.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cyteria.flexiroam.AppDriver;
import com.cyteria.flexiroam.DialerTabsActivity;
import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.contacts.phonebook.AddContactDialog;
import com.cyteria.flexiroam.util.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	/**
	 * A phone number, as against the bare id "bob" that the saving tests use.
	 */
	private static final String NUMBER = "+4930123456";

	@Test
	public void contactButtonOpensPopupThatClosesToDialerOrGoesBack() {
		ContactInfoActivityPopup popup = openContact(NUMBER);
		assertEquals(NUMBER, ((TextView) popup.findViewById(R.id.contact_info_address)).getText().toString());
		// The top bar is filled with the popup's own color resource.
		assertEquals(popup.getColor(R.color.contact_info_popup_top_bar_bg),
				((ColorDrawable) popup.findViewById(R.id.contact_info_top_bar).getBackground()).getColor());
		// As the task's root there is nothing to go back to.
		assertEquals(View.GONE, popup.findViewById(R.id.back_btn).getVisibility());
		// Closing the root popup opens the dialer with clear-top and finishes the popup.
		popup.findViewById(R.id.close_btn).performClick();
		Intent dialer = shadowOf(popup).getNextStartedActivity();
		assertEquals(DialerTabsActivity.class.getName(), dialer.getComponent().getClassName());
		assertTrue((dialer.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(popup.isFinishing());

		ActivityController<ContactInfoActivityPopup> overDialer =
				Robolectric.buildActivity(ContactInfoActivityPopup.class, popup.getIntent());
		// Built again from the same intent but not as task root, so the back button is expected to
		// work and finish it.
		shadowOf(overDialer.get()).setIsTaskRoot(false);
		ContactInfoActivityPopup second = overDialer.setup().get();
		second.findViewById(R.id.back_btn).performClick();
		assertTrue(second.isFinishing());
	}

	@Test
	public void numberGoesToPhoneBookAsNewOrExistingContact() {
		ContactInfoActivityPopup popup = openContact(NUMBER);
		popup.findViewById(R.id.contact_info_add).performClick();
		// Item 0 of the add menu inserts a new contact carrying the number.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent insert = shadowOf(popup).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals(NUMBER, insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));

		popup.findViewById(R.id.contact_info_add).performClick();
		// Item 1 picks an existing contact instead.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(popup).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7);
		// Returning contact 7 from the picker must lead to an edit of exactly that contact with
		// the number added.
		shadowOf(popup).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent edit = shadowOf(popup).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		assertEquals(picked, edit.getData());
		assertEquals(NUMBER, edit.getStringExtra(ContactsContract.Intents.Insert.PHONE));
	}

	@Test
	public void idIsSavedWithTheGivenNameOnThePhone() {
		// Registered under the contacts authority so the app's inserts reach this provider.
		PhoneBook phoneBook = Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY).get();
		ContactInfoActivityPopup popup = openContact("bob");
		AddContactDialog dialog = askName(popup, "Ann", "Lee");
		((EditText) dialog.findViewById(R.id.contact_lastname)).onEditorAction(EditorInfo.IME_ACTION_SEND);
		// The send action on the last-name field submits the dialog and closes it.
		assertFalse(dialog.isShowing());
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// The account picker lists the phone's own account first.
		assertEquals(popup.getString(R.string.account_phone), ((Account) picker.getListView().getAdapter().getItem(0)).name);
		shadowOf(picker).clickOnItem(0);

		assertEquals(popup.getString(R.string.contact_add_success), ShadowToast.getTextOfLatestToast());
		assertTrue(popup.isFinishing());
		// One save gives three rows in order: the raw contact with no account name, its structured
		// name "Ann Lee", and the Im row with address "bob" under the app's custom protocol.
		assertEquals(3, phoneBook.rows.size());
		assertNull(phoneBook.rows.get(0).get(ContactsContract.RawContacts.ACCOUNT_NAME));
		assertEquals("Ann Lee", phoneBook.rows.get(1).getAsString(StructuredName.DISPLAY_NAME));
		assertEquals("bob", phoneBook.rows.get(2).getAsString(Im.DATA));
		assertEquals(DeviceInfo.gdataSchema, phoneBook.rows.get(2).getAsString(Im.CUSTOM_PROTOCOL));
	}

	@Test
	public void emptyNameAndRefusedInsertAreReported() {
		PhoneBook phoneBook = Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY).get();
		// Every insert now returns null, which the app must report as a failed add.
		phoneBook.refuse = true;
		ContactInfoActivityPopup popup = openContact("bob");
		AddContactDialog dialog = askName(popup, "", "");
		// With both names empty, a toast asks for a name and the dialog stays open.
		dialog.positiveButton.performClick();
		assertEquals(popup.getString(R.string.add_empty_name), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		((EditText) dialog.findViewById(R.id.contact_firstname)).setText("Ann");
		// A first name alone is enough to get past the check.
		dialog.positiveButton.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(popup.getString(R.string.contact_add_error), ShadowToast.getTextOfLatestToast());
		// The failed insert leaves the popup open.
		assertFalse(popup.isFinishing());
	}

	/**
	 * Starts signed in, types the address into the dialer and taps its contact button, expecting
	 * the popup.
	 */
	private ContactInfoActivityPopup openContact(String address) {
		DialerTabsActivity dialer = AppDriver.launchLoggedIn("alice", "secret");
		((EditText) dialer.findViewById(R.id.dialer_address)).setText(address);
		dialer.findViewById(R.id.dialer_contact).performClick();
		return AppDriver.next(dialer, ContactInfoActivityPopup.class);
	}

	/**
	 * Opens the add dialog from the popup and fills both name fields without submitting.
	 */
	private AddContactDialog askName(ContactInfoActivityPopup popup, String firstName, String lastName) {
		popup.findViewById(R.id.contact_info_add).performClick();
		AddContactDialog dialog = (AddContactDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.contact_firstname)).setText(firstName);
		((EditText) dialog.findViewById(R.id.contact_lastname)).setText(lastName);
		return dialog;
	}

	/** The phone's contacts provider: keeps the inserted rows, or refuses them. */
	public static class PhoneBook extends ContentProvider {

		/**
		 * Inserted values in insertion order; the tests index them directly.
		 */
		final List<ContentValues> rows = new ArrayList<ContentValues>();
		boolean refuse;

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			if (refuse) {
				return null;
			}
			rows.add(values);
			// The returned id is the new row count, so the first row gets 1.
			return ContentUris.withAppendedId(uri, rows.size());
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Queries return no cursor at all.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
