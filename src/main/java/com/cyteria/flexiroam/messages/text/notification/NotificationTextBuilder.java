package com.cyteria.flexiroam.messages.text.notification;

import com.cyteria.flexiroam.sip.GroupChatMessage;
import com.jalvatra.sip.SipUri;

/**
 * The text shown for a group-chat event.
 */
public class NotificationTextBuilder {

	public static String build(GroupChatMessage message, SipUri from) {
		return message.getBody();
	}
}
