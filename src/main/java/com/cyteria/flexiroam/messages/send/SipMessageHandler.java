/*
 * Sends messages directly over SIP. Text goes out as a plain message or a reply, and its boolean
 * result becomes the sent state. Attachments use the shared upload path, and locations go to
 * MessageHelper without the sent state being updated here.
 */
package com.cyteria.flexiroam.messages.send;

import com.cyteria.flexiroam.messages.MessageHelper;
import com.cyteria.flexiroam.messages.model.BaseMessage;

public class SipMessageHandler extends MessageSender implements MessageHandler {

	public SipMessageHandler(SendStateListener listener) {
		super(listener);
	}
	
	@Override
	public void handle(BaseMessage message, boolean reply) {
		switch(message.getType()) {
		case ON_NET_TEXT_MESSAGE:
			// A reply also passes the message's file name to sendReply.
			if (reply) {
				sendTextMessageReply(message);
			} else {
				sendTextMessage(message);
			}
			break;
		case IMAGE_MESSAGE:
			sendAttachment(message, 0);
			break;
		case VIDEO_MESSAGE:
			sendAttachment(message, 1);
			break;
		case AUDIO_MESSAGE:
			sendAttachment(message, 2);
			break;
		case LOCATION_MESSAGE:
			sendLocation(message);
			break;
		}
	}
	
	private void sendTextMessage(BaseMessage message) {
		boolean result = MessageHelper.sendText(message.getText(), message.getUri());
		setSent(result);
	}
	
	private void sendTextMessageReply(BaseMessage message) {
		boolean result = MessageHelper.sendReply(message.getText(), message.getFileName(), message.getUri());
		setSent(result);
	}
	
	private void sendLocation(BaseMessage message) {
		// The message status is passed through as the third argument.
		MessageHelper.sendLocation(message.getText(), message.getUri(), message.getStatus());
	}

}
