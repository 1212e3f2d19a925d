/*
 * Receives the joined name from the add-contact dialog and stores it on the handler. It then opens
 * the account picker and closes the dialog. result[0] must be the String that AddContactCallback
 * passes.
 */
package com.cyteria.flexiroam.contacts.phonebook;

import android.content.Context;

import com.cyteria.flexiroam.ui.dialog.DialogResultListener;
import com.cyteria.flexiroam.ui.dialog.RegistrationDialog;

class NameEnteredCallback implements DialogResultListener {
    final VippieIdContactAddHandler handler;
    final Context context;

    NameEnteredCallback(VippieIdContactAddHandler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void onDialogResult(RegistrationDialog dialog, Object... result) {
        handler.contactName = (String) result[0];
        handler.showAccountPicker(context);
        dialog.close();
    }
}
