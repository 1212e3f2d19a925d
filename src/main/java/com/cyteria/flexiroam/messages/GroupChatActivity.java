package com.cyteria.flexiroam.messages;

import android.content.Intent;

import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.messages.send.MessageTransport;
import com.jalvatra.data.SmsConfirmationParser;

/**
 * The conversation of a group chat: EXTRA_ADDRESS is the group id, EXTRA_LOGIN the name the user
 * writes under (the account's login without it). Messages go through the group chat sender.
 */
public class GroupChatActivity extends MessagesActivity {

	/**
	 * Static, so it lasts across activity instances and chats until an intent carrying EXTRA_LOGIN
	 * replaces it. Null falls back to the account's login.
	 */
	private static String userName;

	public static String getUserName() {
		return userName != null ? userName : VippieApplication.getSettings().getLogin();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent.hasExtra("EXTRA_LOGIN")) {
			// Stored before super.onNewIntent, so code run by super already sees the new name.
			userName = intent.getStringExtra("EXTRA_LOGIN");
		}
		super.onNewIntent(intent);
	}

	@Override
	protected int getDefaultMessagesType() {
		return SmsConfirmationParser.TYPE_GROUP;
	}

	@Override
	public MessageTransport getTransport() {
		return MessageTransport.WEP_API_MESSAGE;
	}
}
