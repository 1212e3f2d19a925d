/*
 * Adds a draft's number to the phone's contacts by handing off to the contacts app instead of
 * writing rows itself. The constructor captures the first accepted number and the draft's name.
 * showOptions offers to create a new contact or to choose an existing one. A new contact opens the
 * insert screen prefilled with both values. Choosing an existing one starts a picker, and
 * handleResult then opens that contact's edit screen with the number added. The picker's activity
 * result must be routed back into handleResult.
 */
package com.cyteria.flexiroam.contacts.phonebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.contacts.ContactDraft;
import com.jalvatra.contacts.ContactIntents;
import com.jalvatra.contacts.ContactRecord;
import com.jalvatra.util.Logger;

import java.util.List;

public class PhoneBookIntentHandler implements ContactAddHandler {

	/**
	 * Set to the empty string when the draft has no record of a mobile, work or -1 type.
	 */
	protected String phoneNumber;
	protected String contactName;

	public PhoneBookIntentHandler(ContactDraft draft) {
		phoneNumber = findPhoneNumber(draft);
		contactName = draft.getName();
	}

	private String findPhoneNumber(ContactDraft draft) {
		// The first matching record wins, in the order getRecords returns them. For example, a
		// home record followed by a work record yields the work number.
		for (ContactRecord contactRecord : (List<ContactRecord>) draft.getRecords()) {
			if (isAcceptedType(contactRecord.getType()))
				return contactRecord.getAddress().getNumber();
		}
		return "";
	}

	// -1 is accepted as well as mobile and work numbers
	private boolean isAcceptedType(int type) {
		return type == Phone.TYPE_MOBILE || type == Phone.TYPE_WORK || type == -1;
	}
	
	@Override
	public void showOptions(final Activity context, final int requestCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.menu_add_to_phonebook);
		builder.setItems(new String[] {
				context.getResources().getString(R.string.menu_create_new_contact),
				context.getResources().getString(R.string.menu_choose_existing_contact) }, 
				new AddChoiceClickListener(this, context, requestCode));
		builder.create().show();
	}

	protected void insertIntoContacts(final Context context) {
		Intent intent = VippieApplication.getContactIntents().getInsertContactIntent();
		ContactIntents contactIntents = VippieApplication.getContactIntents();
		// Both extras use keys looked up by name through ContactIntents, and the edit intent in
		// handleResult uses the same phone key.
		intent.putExtra(contactIntents.getExtraKey("intent_insert_phone"), phoneNumber);
		intent.putExtra(contactIntents.getExtraKey("intent_insert_name"), contactName);
		context.startActivity(intent);
	}

	final void launchPickContact(final Activity context, final int requestCode) {
		Intent pickContactIntent = VippieApplication.getContactIntents().getPickContactIntent();
		context.startActivityForResult(pickContactIntent, requestCode);
	}

	@Override
	public void handleResult(final Activity context, int resultCode, Intent data) {
		// A cancelled picker gives a non-OK code and nothing happens. A null data intent throws
		// inside the try and is only logged.
		if (resultCode == Activity.RESULT_OK) {
			try {
				// This is the contact that we picked up from contact list to
				// associate the number with
				Uri contactUri = data.getData();
				Intent editContactIntent = new Intent(Intent.ACTION_EDIT,
						contactUri);
				// Only the phone extra is set here, so the picked contact keeps its own name.
				editContactIntent.putExtra(VippieApplication.getContactIntents().getExtraKey("intent_insert_phone"),
						phoneNumber);
				context.startActivity(editContactIntent);
			} catch (Exception e) {
				Logger.error("PhoneBookAddHandler handle picked contact error: " + e);
			}
		}
	}
}
