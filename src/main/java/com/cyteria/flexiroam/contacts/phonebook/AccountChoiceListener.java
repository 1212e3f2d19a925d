/*
 * Reacts to a tap in the account picker. It looks up the tapped account, asks the handler to write
 * the contact into it, and shows a short toast saying whether that worked. On success it also
 * finishes the activity, so the context passed in must be an Activity.
 */
package com.cyteria.flexiroam.contacts.phonebook;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.cyteria.flexiroam.R;

class AccountChoiceListener implements DialogInterface.OnClickListener {
    final VippieIdContactAddHandler handler;
    final AccountArrayAdapter adapter;
    final Context context;

    AccountChoiceListener(VippieIdContactAddHandler handler, AccountArrayAdapter adapter, Context context) {
        this.handler = handler;
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // The dialog's item index equals the adapter position, so it selects the same Account the
        // row showed.
        Account account = (Account) adapter.getItem(id);
        boolean result = handler.insertVippieIdContact(account, context);
        // The error text is the default and is replaced only when the insert returns true.
        String message = context.getString(R.string.contact_add_error);
        if (result) {
            message = context.getString(R.string.contact_add_success);
            ((Activity) context).finish();
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
