/*
 * Fills a contact screen whose layout each subclass names, shows the EXTRA_ADDRESS address and
 * builds an unnamed ContactDraft from it. The add button asks a handler from
 * ContactAddHandlerFactory to show its options, and the started screen's result returns to that
 * same handler.
 */
package com.cyteria.flexiroam.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.contacts.phonebook.ContactAddHandler;
import com.cyteria.flexiroam.contacts.phonebook.ContactAddHandlerFactory;

/**
 * Shows a contact's address (extra EXTRA_ADDRESS) and adds it to the phone book.
 */
public abstract class ContactInfoActivity extends Activity {

	public static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";
	/**
	 * Matched in onActivityResult to route the result to addHandler.
	 */
	private static final int REQUEST_ADD_CONTACT = 1;

	private View topBar;
	private ContactDraft draft;
	private ContactAddHandler addHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		String address = getIntent().getStringExtra(EXTRA_ADDRESS);
		draft = new ContactDraft(null, address);
		topBar = findViewById(R.id.contact_info_top_bar);
		((TextView) findViewById(R.id.contact_info_address)).setText(address);
	}

	protected abstract int getLayoutId();

	/**
	 * Needs onCreate to have run first, since topBar is found there.
	 */
	protected void setTopBarColor(int color) {
		topBar.setBackgroundColor(color);
	}

	/**
	 * Back is hidden when no screen lies under this one.
	 */
	protected boolean shouldHideBackButton() {
		return isTaskRoot();
	}

	/**
	 * The "Add to phone book" button.
	 */
	public void addToPhoneBook(View view) {
		// A new handler per press, kept so that onActivityResult hands the result to the one that
		// started the request.
		addHandler = ContactAddHandlerFactory.createHandler(draft);
		addHandler.showOptions(this, REQUEST_ADD_CONTACT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_ADD_CONTACT) {
			addHandler.handleResult(this, resultCode, data);
		}
	}
}
