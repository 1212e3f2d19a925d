package com.cyteria.flexiroam.messages;

import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.features.attachment.AttachmentFinder;
import com.cyteria.flexiroam.features.attachment.AttachmentUtils;
import com.cyteria.flexiroam.sip.GroupChatMessageType;
import com.jalvatra.data.ChatMessageFactory;
import com.jalvatra.data.SmsConfirmationParser;

/**
 * Builds and stores the record of an outgoing message; its row id is the confirmation id that the
 * send carries.
 */
public class MessageFactory {

	/**
	 * Stored before returning, so the result already has the row id the send uses as its
	 * confirmation id.
	 */
	public static SmsConfirmationParser createMessage(String user, String text, String host, boolean read,
			long time, int messagesType) {
		SmsConfirmationParser msg = new SmsConfirmationParser(messagesType,
				SmsConfirmationParser.DIRECTION_OUT, user, user, text, time,
				AttachmentUtils.fromFinder(AttachmentFinder.parse(text)));
		// For a group the user must parse as a long, else NumberFormatException is thrown before
		// anything is stored.
		if (messagesType == SmsConfirmationParser.TYPE_GROUP) {
			// A group's location or attachment; its user is the group id.
			msg.setGroupId(Long.parseLong(user));
		}
		VippieApplication.getMessagesDatabase().addMessage(msg, read);
		return msg;
	}

	/** Builds and stores the record of a message the user writes to the group with this id. */
	public static SmsConfirmationParser createChatMessage(String groupId, String text, GroupChatMessageType type,
			boolean read) {
		// groupId must be numeric text; anything else throws before the message is stored.
		SmsConfirmationParser msg = ChatMessageFactory.createOutgoing(type, Long.parseLong(groupId),
				GroupChatActivity.getUserName(), text, SmsConfirmationParser.now());
		VippieApplication.getMessagesDatabase().addMessage(msg, read);
		return msg;
	}

	/** Builds the record of an incoming message of the given messages type. */
	public static SmsConfirmationParser createIncoming(int type, String number, String user, String text, long time,
			int attachment) {
		// Not stored here: the caller decides whether to add it to the database.
		return new SmsConfirmationParser(type, SmsConfirmationParser.DIRECTION_IN, number, user, text, time,
				attachment);
	}
}
