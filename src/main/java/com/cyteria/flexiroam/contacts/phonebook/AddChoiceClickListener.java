/*
 * Handles the two-item add-to-phonebook menu built by PhoneBookIntentHandler.showOptions. Item 0
 * opens the contact insert screen, and item 1 opens the contact picker, whose result returns under
 * requestCode. Exceptions from either are logged, not rethrown, so a failed launch does not escape
 * the click.
 */
package com.cyteria.flexiroam.contacts.phonebook;

import android.app.Activity;
import android.content.DialogInterface;

import com.jalvatra.util.Logger;

class AddChoiceClickListener implements DialogInterface.OnClickListener {
    
    final Activity context;
    final PhoneBookIntentHandler handler;
    final int requestCode;

    AddChoiceClickListener(PhoneBookIntentHandler handler, 
            Activity context, 
            int requestCode) {
        this.handler = handler;
        this.context = context;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The indexes follow the order of the strings given to setItems, and any other index does
        // nothing.
        switch (which) {
            case 0:
                try {
                    handler.insertIntoContacts(context);
                } catch (Exception e) {
                    Logger.error("PhoneBookAddHandler unable to create contact: " + e);
                }
                break;
            case 1:
                try {
                    // The picked contact comes back as an activity result tagged with requestCode,
                    // which handleResult turns into an edit screen.
                    handler.launchPickContact(context, requestCode);
                } catch (Exception e) {
                    Logger.error("PhoneBookAddHandler unable to update contact: " + e);
                }
                break;
        }
    }
}
