package com.cyteria.flexiroam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyteria.flexiroam.contacts.ContactInfoActivityPopup;
import com.cyteria.flexiroam.features.profile.MyProfileActivity;
import com.cyteria.flexiroam.messages.BaseMessageActivity;
import com.cyteria.flexiroam.messages.GroupChatActivity;
import com.cyteria.flexiroam.messages.MessagesActivity;
import com.cyteria.flexiroam.messages.groupchat.GroupChatRegistry;
import com.cyteria.flexiroam.features.recharge.RechargeActivity;
import com.jalvatra.sip.SipManagerException;
import com.jalvatra.util.Logger;
import com.jalvatra.sip.SipUri;

/**
 * The root screen after login: an address to act on, and the app's other screens.
 */
public class DialerTabsActivity extends Activity {

	/**
	 * One listener per screen. It is added in onCreate and removed in onDestroy, so the SIP
	 * manager keeps no finished screen.
	 */
	private final SipStatusListener sipStatus = new SipStatusListener(this);

	/**
	 * Shows the SIP registration state and starts the SIP manager for the signed-in account.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialer_tabs);
		// The listener is added before start, so state changes made while starting reach the
		// status line.
		VippieApplication.getSipManager().addAccountListener(sipStatus);
		try {
			VippieApplication.getSipManager().start(false);
			VippieApplication.onSipManagerStarted();
		} catch (SipManagerException e) {
			// A failed start is only logged and onSipManagerStarted is skipped; the screen still
			// opens.
			Logger.warn("SIP manager start failed: " + e);
		}
		// An account that registered before the listener was added sends no event, so the
		// registered status is set here.
		if (VippieApplication.getInstance().isRegistered()) {
			sipStatus.onAccountReady(null);
		}
	}

	@Override
	protected void onDestroy() {
		VippieApplication.getSipManager().removeAccountListener(sipStatus);
		super.onDestroy();
	}

	/**
	 * The Contact button: the contact popup for the typed address or number.
	 */
	public void openContactInfo(View view) {
		Intent intent = new Intent(this, ContactInfoActivityPopup.class);
		intent.putExtra(ContactInfoActivityPopup.EXTRA_ADDRESS, ((TextView) findViewById(R.id.dialer_address)).getText().toString());
		startActivity(intent);
	}

	/** The Call button: calls the typed number or address. */
	public void callAddress(View view) {
		String address = ((TextView) findViewById(R.id.dialer_address)).getText().toString().trim();
		if (address.length() > 0)
			VippieApplication.startCall(this, SipUri.parse(address));
	}

	/**
	 * The Message button: the conversation with the typed address, or the group chat when it names
	 * a known group. Content that Main handed on is forwarded there, once.
	 */
	public void openMessages(View view) {
		String address = ((TextView) findViewById(R.id.dialer_address)).getText().toString().trim();
		if (address.length() == 0) {
			return;
		}
		// Only addresses of 1 to 18 digits are looked up as groups, which keeps parseLong within
		// long range. For example, "12345" is looked up, but "+48" and "bob" are not.
		boolean group = address.matches("\\d{1,18}")
				&& GroupChatRegistry.getInstance().getState(Long.parseLong(address)) != null;
		Intent intent = new Intent(this, group ? GroupChatActivity.class : MessagesActivity.class);
		BaseMessageActivity.setAddressExtra(intent, address);
		// The extras Main handed on go to this conversation only. Replacing this screen's intent
		// drops them, so a later Message press forwards nothing.
		if (getIntent().getExtras() != null) {
			intent.putExtras(getIntent().getExtras());
			setIntent(new Intent(this, DialerTabsActivity.class));
		}
		startActivity(intent);
	}

	/** The Recharge row: balance, rates and top-up. */
	public void openRecharge(View view) {
		startActivity(new Intent(this, RechargeActivity.class));
	}

	/** The My profile row. */
	public void openProfile(View view) {
		startActivity(new Intent(this, MyProfileActivity.class));
	}
}
