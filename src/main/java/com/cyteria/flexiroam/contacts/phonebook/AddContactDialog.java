/*
 * Builds the name-entry dialog with Cancel and Save buttons and wires Save to an
 * AddContactCallback. An editor action on the last-name field presses Save. joinNames turns the
 * two fields into one display name.
 */
package com.cyteria.flexiroam.contacts.phonebook;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.ui.dialog.DialogResultListener;
import com.cyteria.flexiroam.ui.dialog.RegistrationDialog;
import com.cyteria.flexiroam.util.StringUtils;

public class AddContactDialog extends RegistrationDialog {


    public AddContactDialog(Activity context) {
        super(context);
        setNegativeButtonText(context.getString(R.string.button_cancel));
        setPositiveButtonText(context.getString(R.string.button_save));
    }

    public static AddContactDialog createAddDialog(Activity context,
            DialogResultListener listener) {
        AddContactDialog dialog = new AddContactDialog(context);
        View content = dialog.inflateContent(R.layout.contact_dialog_add);
        EditText firstName = (EditText) content.findViewById(R.id.contact_firstname);
        EditText lastName = (EditText) content.findViewById(R.id.contact_lastname);
        // Only the last-name field submits on the keyboard's send, done or go action, and the
        // first-name field keeps its default behaviour.
        lastName.setOnEditorActionListener(new SubmitOnEnterListener(dialog));

        // The callback holds the two fields themselves and reads them at click time, so it gets
        // whatever was typed last.
        dialog.setPositiveListener(new AddContactCallback(firstName, lastName, context,
                listener));
        return dialog;
    }
    
    /**
     * Puts the first name before the last name with one space between. "Ann" and "Lee" give "Ann
     * Lee", and an empty first or last name gives just the other one.
     */
    static String joinNames(String firstName, String lastName) {
    	String name = lastName;
        // When the first name is empty, the last name is returned as is, without trimming.
        if (!StringUtils.isEmpty(firstName)) {
           name = (firstName + " " + lastName).trim();
        }
        return name;
    }
}
