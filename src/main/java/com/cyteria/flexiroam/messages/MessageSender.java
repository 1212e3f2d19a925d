package com.cyteria.flexiroam.messages;

import com.cyteria.flexiroam.messages.model.BaseMessage;
import com.cyteria.flexiroam.messages.send.GroupMessageHandler;
import com.cyteria.flexiroam.messages.send.MessageTransport;
import com.cyteria.flexiroam.messages.send.SendStateListener;
import com.cyteria.flexiroam.messages.send.SipMessageHandler;

/**
 * Hands the conversation's messages to the sending path of their transport: SIP messages to a
 * contact, or the group chat sender.
 */
class MessageSender {

	private SendStateListener listener;

	void setCallback(BaseMessageActivity owner) {
		// Until this is called the listener is null, and each handler is built with null.
		this.listener = new SendStateHandler(owner);
	}

	void send(BaseMessage message, MessageTransport transport) {
		// A new handler is built for each send, so no handler instance is carried from one message
		// to the next.
		handlerFor(transport).handle(message, false);
	}

	/** A reply or forward: the message carries its tag. */
	void sendForward(BaseMessage message, MessageTransport transport) {
		handlerFor(transport).handle(message, true);
	}

	private com.cyteria.flexiroam.messages.send.MessageHandler handlerFor(MessageTransport transport) {
		// Only the web API transport goes to the group sender; every other value, null included,
		// goes to SIP.
		if (transport == MessageTransport.WEP_API_MESSAGE) {
			return new GroupMessageHandler(listener);
		}
		return new SipMessageHandler(listener);
	}
}
