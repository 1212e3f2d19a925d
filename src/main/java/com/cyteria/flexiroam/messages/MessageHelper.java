package com.cyteria.flexiroam.messages;

import com.cyteria.flexiroam.VippieApplication;
import com.jalvatra.data.SmsConfirmationParser;
import com.jalvatra.sip.SipUri;

/**
 * Sends a conversation's messages over SIP. A text is stored as an outgoing message first; its row
 * id is the confirmation id that the send carries and that asks the peer for a receipt. A send
 * the stack refuses marks the message failed.
 */
public class MessageHelper {

	public static boolean sendText(String text, SipUri uri) {
		return send(text, uri, SmsConfirmationParser.TYPE_SIP);
	}

	/** A reply: the text after the tag of the message it answers or forwards. */
	public static boolean sendReply(String text, String tag, SipUri uri) {
		// A null tag sends the bare text; a tag is prefixed with no separator.
		return send(tag == null ? text : tag + text, uri, SmsConfirmationParser.TYPE_SIP);
	}

	public static boolean sendLocation(String text, SipUri uri, int messagesType) {
		return send(text, uri, messagesType);
	}

	/**
	 * The link of an uploaded attachment, whose message was stored when the upload began; hostNumber
	 * is that message's confirmation id.
	 */
	public static boolean sendAttachmentLink(String link, String hostNumber, SipUri uri) {
		// The suffix carries the confirmation id the receipt refers to; e.g. id 42 gives
		// link~[ID:42].
		boolean sent = VippieApplication.getSipManager().getMessagesManager()
				.sendText(link + "~[ID:" + hostNumber + "]", "text/plain", hostNumber, uri);
		if (!sent) {
			// A refused send marks the already stored attachment message failed, found by its
			// confirmation id.
			VippieApplication.getMessageManager().updateMessageStatus("", hostNumber, false);
		}
		return sent;
	}

	private static boolean send(String text, SipUri uri, int messagesType) {
		// Stored first, as read, so the row id exists before the send needs it as confirmation id.
		SmsConfirmationParser msg = MessageFactory.createMessage(uri.getUser(), text, uri.getHost(), true,
				SmsConfirmationParser.now(), messagesType);
		String cid = msg.getConfirmationId();
		// The stored text lacks the ~[ID:...] suffix; only the text sent carries it.
		boolean sent = VippieApplication.getSipManager().getMessagesManager()
				.sendText(text + "~[ID:" + cid + "]", "text/plain", cid, uri);
		if (!sent) {
			// Only a refusal writes back; a send the stack took leaves the stored record as
			// created.
			msg.setSent(false);
			VippieApplication.getMessagesDatabase().update(msg);
		}
		return sent;
	}
}
