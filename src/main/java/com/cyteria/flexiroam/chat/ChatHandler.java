/*
 * Implements the SIP stack's Chat interface by keeping the messaging service handed to
 * setMessagesManager; attaching to an account state and shutting down take no action here.
 */
package com.cyteria.flexiroam.chat;

import android.content.Context;

import com.jalvatra.sip.Chat;
import com.jalvatra.sip.SipCallState;
import com.jalvatra.sip.SipMessagingService;

/**
 * The SIP manager's chat part.
 */
public class ChatHandler implements Chat {

	private SipMessagingService messagesManager;

	public ChatHandler(Context context) {
	}

	@Override
	public void setMessagesManager(SipMessagingService messagesManager) {
		this.messagesManager = messagesManager;
	}

	@Override
	public void attach(SipCallState state) {
	}

	@Override
	public void shutdown() {
	}
}
