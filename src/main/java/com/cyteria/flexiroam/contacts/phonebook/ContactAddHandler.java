package com.cyteria.flexiroam.contacts.phonebook;

import android.app.Activity;
import android.content.Intent;

/**
 * One way of adding a draft contact to the phone book.
 */
public interface ContactAddHandler {

	void showOptions(Activity context, int requestCode);
    
    /**
     * Gets the result of the activity started with the request code.
     */
    void handleResult(Activity context, int requestCode, Intent data);
}
