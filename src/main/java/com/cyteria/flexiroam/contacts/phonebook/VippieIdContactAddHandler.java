/*
 * Adds a draft with a Vippie ID by writing the contact straight into the contacts provider instead
 * of opening the contacts app. showOptions skips the menu. With no name, it first asks for one
 * through AddContactDialog, and NameEnteredCallback stores the name and opens the account picker.
 * With a name, it goes straight to the picker. The picker lists the device's Google accounts plus
 * a local phone entry, and AccountChoiceListener passes the choice to insertVippieIdContact. That
 * method applies one batch creating the raw contact, its name, an optional number and the SIP
 * address as an IM entry, and reports success as a boolean.
 */
package com.cyteria.flexiroam.contacts.phonebook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.contacts.ContactDraft;
import com.cyteria.flexiroam.util.DeviceInfo;
import com.cyteria.flexiroam.util.StringUtils;
import com.jalvatra.contacts.ContactIntents;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;

public class VippieIdContactAddHandler extends PhoneBookIntentHandler {

    /**
     * This is the label of the extra local row in the picker. Picking that row, or passing a null
     * account, stores the contact with no account. It is read from resources when the class loads,
     * so the application context must already exist then.
     */
    private static final String localAccountName = 
            VippieApplication.getAppContext().getString(R.string.account_phone);

    /**
     * Comes from the draft and becomes the data of the new contact's custom-protocol IM row.
     */
    protected String sipAddress;

    public VippieIdContactAddHandler(ContactDraft draft) {
        super(draft);
        sipAddress = draft.getSipAddress();
    }

    public boolean insertVippieIdContact(Account account, Context context) {
        Logger.info("Vippieid Adding contact: " + contactName);
        ArrayList<ContentProviderOperation> ops = 
                new ArrayList<ContentProviderOperation>();
        // The raw contact insert must be the first entry in ops, because each later row uses back
        // reference 0, which resolves to the ID this insert produces.
        Builder accountOperation = ContentProviderOperation.newInsert(
                ContactsContract.RawContacts.CONTENT_URI);
        // Associate contact to certain account
        //if account is not local
        if(account != null && !localAccountName.equals(account.name)) {
            // Only the account name is compared with the local label; the type is not checked.
            accountOperation.withValue(
                    ContactsContract.RawContacts.ACCOUNT_NAME, account.name);
            accountOperation.withValue(
                    ContactsContract.RawContacts.ACCOUNT_TYPE, account.type);
        //else add contact to null account
        } else {
            accountOperation.withValue(
                    ContactsContract.RawContacts.ACCOUNT_NAME, null);
            accountOperation.withValue(
                    ContactsContract.RawContacts.ACCOUNT_TYPE, null);
        }
        ops.add(accountOperation.build());
        Builder op = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        // Add display name
        op.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0);
        op.withValue(ContactsContract.Data.MIMETYPE, 
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        // The name row is added even when the name is empty, and then holds only its MIME type and
        // raw contact link.
        if (!StringUtils.isEmpty(contactName)) {
            op.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contactName);
        }

        ops.add(op.build());

        // Add phone number
        if (!StringUtils.isEmpty(phoneNumber)) {
            // This row is built only when a number was found. Without one, the batch holds three
            // operations instead of four.
            op = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
            op.withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0);
            op.withValue(ContactsContract.Data.MIMETYPE, 
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            op.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber);
            op.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, 
                    ContactsContract.CommonDataKinds.Phone.TYPE_MAIN);
            ops.add(op.build());
        }

        // Add the VippieId as an IM address
        op = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        // The IM row uses a custom protocol named by DeviceInfo.gdataSchema and stores
        // DeviceInfo.appName in DATA3, the label column for this kind.
        op.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
          .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
          .withValue(ContactsContract.CommonDataKinds.Im.DATA, sipAddress)
          .withValue(ContactsContract.CommonDataKinds.Im.TYPE, ContactsContract.CommonDataKinds.Im.TYPE_CUSTOM)
          .withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL,ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM) 
          .withValue(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL, DeviceInfo.gdataSchema)
          .withValue(ContactsContract.Data.DATA3, DeviceInfo.appName);
        ops.add(op.build());

        boolean result = true;
        // All operations go to the provider in one applyBatch call. Any exception makes the method
        // return false, and AccountChoiceListener then shows the error toast and leaves the
        // activity open.
        try {
            context.getContentResolver()
                    .applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) { // RemoteException, OperationApplicationException
            Logger.error("Vippieid Something went wrong during creation!", e);
            result = false;
        }
        return result;
    }
    
    @Override
    public void showOptions(Activity context, int requestCode) {

        // There is no create-or-pick menu here: requestCode is ignored and the add starts at once.
        insertIntoContacts(context);
        
    }
    
    @Override
    protected void insertIntoContacts(Context context) {
        
        // Without this prompt, the name row would carry no display name. When a name is needed,
        // the picker opens later from NameEnteredCallback instead of here.
        if (StringUtils.isEmpty(contactName)) {
            promptForName(context);
        } else {
            showAccountPicker(context);
        }
    }

    private void promptForName(Context context) {
        // The cast requires context to be an Activity, because AddContactDialog needs one.
        AddContactDialog dialog = AddContactDialog.createAddDialog((Activity) context,
                new NameEnteredCallback(this, context));
        dialog.display();
    }

    protected void showAccountPicker(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.icon);
        builder.setTitle(R.string.contact_add_choose_account);
        Account[] googleAccounts = AccountManager.get(context).getAccountsByType("com.google");
        // Copying into an array one element longer leaves a free last slot for the local entry.
        // For example, two Google accounts give three rows with the local row last, and with none
        // the picker shows only the local row.
        Account[] accounts = Arrays.copyOf(googleAccounts, googleAccounts.length + 1);
        accounts[accounts.length - 1] = new Account(localAccountName, localAccountName);

        for (int i = 0; i < accounts.length; i++) {
            Logger.debug("PhoneBookAdd account type" + accounts[i]);
        }

        // AccountChoiceListener indexes this same adapter, so a tapped position maps back to the
        // account that row showed.
        AccountArrayAdapter accountsAdapter = new AccountArrayAdapter(this, context, 0, accounts);
        builder.setAdapter(accountsAdapter, new AccountChoiceListener(this, accountsAdapter, context));
        builder.show();
    }


    @Override
    public void handleResult(Activity context, int resultCode, Intent data) {
        // Unlike in the parent, the phone extra is added only when a number exists.
        if (resultCode == Activity.RESULT_OK) {
            try {
                // This is the contact that we picked up from contact list to
                // associate the number with
                Uri contactUri = data.getData();
                Intent editContactIntent = new Intent(Intent.ACTION_EDIT,
                        contactUri);
                ContactIntents contactIntents = VippieApplication.getContactIntents();
                if (!StringUtils.isEmpty(phoneNumber)) {
                    editContactIntent.putExtra(contactIntents.getExtraKey("intent_insert_phone"),
                            phoneNumber);
                }
                context.startActivity(editContactIntent);
                // Returning here stops the toast below after a successful hand-off. A non-OK
                // result, or an exception inside the try, falls through to the toast.
                return;
            } catch (Exception e) {
                Logger.error("PhoneBookAddHandler handle picked contact error: " + e);
            }
        }


        // Shown when no picked contact's edit screen was opened.
        Toast.makeText(context, "not implemented for vippieId", Toast.LENGTH_SHORT).show();


    }


}
