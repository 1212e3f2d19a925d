/*
 * Runs when the add-contact dialog's positive button fires. It reads the first and last name
 * fields and rejects the save with a toast when both are empty. Otherwise it passes the joined
 * name to the wrapped listener as its single result parameter.
 */
package com.cyteria.flexiroam.contacts.phonebook;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Toast;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.ui.dialog.DialogResultListener;
import com.cyteria.flexiroam.ui.dialog.RegistrationDialog;
import com.cyteria.flexiroam.util.StringUtils;

final class AddContactCallback implements DialogResultListener {
	private final Activity context;
	private final EditText firstName;
	private final EditText lastName;
	private final DialogResultListener listener;


	AddContactCallback(EditText firstName,
			EditText lastName, Activity context, DialogResultListener listener) {
		this.firstName = firstName;
		this.lastName = lastName;
		this.context = context;
		this.listener = listener;

	}

	@Override
	public void onDialogResult(RegistrationDialog dialog, Object... parameters) {
		String givenName = firstName.getText().toString();
		String familyName  = lastName.getText().toString();
		// Returning here skips the listener, so it never receives a name made from two empty
		// fields.
		if (StringUtils.isEmpty(givenName) && StringUtils.isEmpty(familyName)) {
			Toast.makeText(context,
					R.string.add_empty_name, Toast.LENGTH_SHORT).show();
			return;
		}
		// For example, a first name of "Ann" and an empty last name give "Ann", because joinNames
		// trims the trailing space.
		String contactName = AddContactDialog.joinNames(givenName, familyName);
		listener.onDialogResult(dialog, contactName);
	}
	
}
