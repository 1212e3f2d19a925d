package com.cyteria.flexiroam.messages;

import android.content.Intent;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.contacts.ContactsSource;
import com.cyteria.flexiroam.messages.send.MessageTransport;
import com.cyteria.flexiroam.messages.widget.MessagesAdapter;
import com.cyteria.flexiroam.service.sip.PJSipManager;
import com.jalvatra.data.SmsConfirmationParser;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

/**
 * The conversation with one contact (extra EXTRA_ADDRESS, its user or number), over SIP. The
 * typing state goes to the contact as SIP INFO, and the contact's own shows in the title.
 */
public class MessagesActivity extends BaseMessageActivity {

	/**
	 * %b writes true or false; e.g. typing gives <typing>true</typing>, the text onSipInfo looks
	 * for.
	 */
	static final String TYPING_INFO = "<?xml version=\"1.0\"?><info><typing>%b</typing></info>";

	private int messagesType = SmsConfirmationParser.TYPE_SIP;
	private boolean contactTyping;

	/**
	 * Reads the conversation's extras; forwarded content that the intent carries is sent to it
	 * once.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.hasExtra("EXTRA_ADDRESS")) {
			// Trimmed, since conversationKey and the title use the address as it is.
			address = intent.getStringExtra("EXTRA_ADDRESS").trim();
		}
		// Read on every intent: a missing extra resets the type to the default rather than keeping
		// the previous one.
		messagesType = intent.getIntExtra("MESSAGES_TYPE", getDefaultMessagesType());
		if (intent.hasExtra("extra_stream_forward") || intent.hasExtra(Intent.EXTRA_STREAM)) {
			handleForwardIntent(intent);
			// Removed after handling, so the same intent delivered again does not forward its
			// content a second time.
			intent.removeExtra("extra_stream_forward");
			intent.removeExtra(Intent.EXTRA_STREAM);
		}
		// Skipped while the title panel does not exist yet.
		if (titlePanelHelper != null) {
			contactsSource = getContactsSource();
			updateSendButton();
		}
	}

	protected int getDefaultMessagesType() {
		return SmsConfirmationParser.TYPE_SIP;
	}

	@Override
	protected void setTyping(boolean typing) {
		// A failure is only logged, so a lost typing state never interrupts the conversation.
		try {
			PJSipManager.sendInfo(String.format(TYPING_INFO, typing), SipUri.withDomain(getSipUri(), getDomain())
					.getUriString(), "application/xml", "");
		} catch (Exception e) {
			Logger.warn("MessagesActivity: typing state not sent: " + e);
		}
	}

	/** The contact's typing state, when the INFO comes from this conversation's contact. */
	@Override
	public void onSipInfo(SipUri uri, String info) {
		// Compares only the user part, so the same user on another host also matches.
		if (uri != null && uri.getUser().equals(MessagesLoadThread.conversationKey(address))) {
			// Any other INFO from the contact clears the typing state.
			contactTyping = info.contains("<typing>true</typing>");
			titlePanelHelper.setTitle(getDisplayTitle());
		}
	}

	@Override
	protected int getMessagesType() {
		return messagesType;
	}

	@Override
	public MessageTransport getTransport() {
		return MessageTransport.SIP_MESSAGE;
	}

	@Override
	public ContactsSource getContactsSource() {
		return new ContactsSource(address);
	}

	@Override
	public MessagesAdapter createAdapter() {
		return new MessagesAdapter(this);
	}

	@Override
	public String getDomain() {
		return VippieApplication.getSettings().getDomain();
	}

	@Override
	protected void refresh() {
		onLoadRequested(0);
	}

	@Override
	protected SipUri getSipUri() {
		return SipUri.create(address, "", "", "");
	}

	/** None: the conversation is found by its address. */
	@Override
	protected String getDisplayName() {
		return null;
	}

	@Override
	protected String getDisplayTitle() {
		String title = address == null ? "" : address;
		return contactTyping ? getString(R.string.messages_typing, title) : title;
	}

	@Override
	protected void refreshAttachments() {
		notifyAdapter(true);
	}
}
