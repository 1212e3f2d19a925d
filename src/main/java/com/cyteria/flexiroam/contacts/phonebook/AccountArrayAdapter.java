/*
 * Renders an array of Account objects as rows of the account picker dialog, showing each account's
 * name in the select_dialog_account_choice layout.
 */
package com.cyteria.flexiroam.contacts.phonebook;

import android.accounts.Account;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyteria.flexiroam.R;

class AccountArrayAdapter extends ArrayAdapter {
    final VippieIdContactAddHandler handler;


    private LayoutInflater inflater;

    public AccountArrayAdapter(VippieIdContactAddHandler handler, Context context, int textViewResourceId, Account[] objects) {
        super(context, textViewResourceId, objects);
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The constructor only takes an Account array, so the raw item can be cast back to
        // Account.
        Account account = (Account) getItem(position);

        // A recycled row is reused with only its name text changed, so the layout is inflated only
        // when no view is passed in.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.select_dialog_account_choice, null);
        }
        ((TextView)convertView.findViewById(R.id.choice_account_name)).setText(account.name);
        return  convertView;
    }
}
