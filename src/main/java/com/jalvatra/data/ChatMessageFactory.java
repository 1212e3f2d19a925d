package com.jalvatra.data;

import com.cyteria.flexiroam.sip.GroupChatMessageType;

/**
 * Builds the record of an incoming group chat message or notification.
 */
public class ChatMessageFactory {

	public static SmsConfirmationParser create(GroupChatMessageType type, long groupId, String displayName,
			String user, String text, long time, int attachment) {
		// For an incoming message the display name goes in the address column and the sender in
		// the user column.
		SmsConfirmationParser msg = new SmsConfirmationParser(SmsConfirmationParser.TYPE_GROUP,
				SmsConfirmationParser.DIRECTION_IN, displayName, user, text, time, attachment);
		msg.groupId = groupId;
		// The enum's name is stored as text, so rows keep the name they were written with.
		msg.chatType = type.name();
		return msg;
	}

	/** The record of a message the user writes to a group. */
	public static SmsConfirmationParser createOutgoing(GroupChatMessageType type, long groupId, String user,
			String text, long time) {
		SmsConfirmationParser msg = new SmsConfirmationParser(SmsConfirmationParser.TYPE_GROUP,
				SmsConfirmationParser.DIRECTION_OUT, user, user, text, time, -1);
		msg.groupId = groupId;
		msg.chatType = type.name();
		return msg;
	}
}
