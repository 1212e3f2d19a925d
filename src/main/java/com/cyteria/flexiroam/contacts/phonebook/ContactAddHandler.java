package com.cyteria.flexiroam.contacts.phonebook;

import android.app.Activity;
import android.content.Intent;

/**
 * One way of adding a draft contact to the phone book.
 */
public interface ContactAddHandler {

	void showOptions(Activity context, int requestCode);
    
    /**
     * Gets the result code and data of the activity started with the request code.
     */
    void handleResult(Activity context, int resultCode, Intent data);
}
