package com.cyteria.flexiroam.contacts.phonebook;

import android.content.Context;

import com.cyteria.flexiroam.ui.dialog.DialogResultListener;
import com.cyteria.flexiroam.ui.dialog.RegistrationDialog;

/**
 * After a name is entered in the dialog, stores it on the handler and moves on to the account
 * picker.
 */
class AccountSelectedCallback implements DialogResultListener {
    final VippieIdContactAddHandler handler;
    final Context context;

    AccountSelectedCallback(VippieIdContactAddHandler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void onDialogResult(RegistrationDialog dialog, Object... result) {
        // Expects the joined name as the first parameter, as sent by AddContactCallback.
        String contactName = (String) result[0];
        handler.contactName = contactName;
        handler.showAccountPicker(context);
        // The dialog is closed only after the picker has been shown.
        dialog.close();
    }
}
