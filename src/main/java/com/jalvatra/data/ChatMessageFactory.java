package com.jalvatra.data;

import com.cyteria.flexiroam.sip.GroupChatMessageType;

/**
 * Builds the stored record of a group-chat message.
 */
public class ChatMessageFactory {

	public static Object create(GroupChatMessageType type, long groupId, String displayName, String user, String text,
			long time, int attachmentType) {
		return null;
	}
}
