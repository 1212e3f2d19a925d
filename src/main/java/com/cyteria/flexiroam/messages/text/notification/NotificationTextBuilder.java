/*
 * Builds the stored text of a group chat notice from the notice's type, the sender and the members
 * it names. Each type picks its own string resource.
 */
package com.cyteria.flexiroam.messages.text.notification;

import android.content.Context;
import android.text.TextUtils;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.sip.GroupChatMessage;
import com.jalvatra.sip.SipUri;

/**
 * The text stored for a group chat notice: who did what to the group.
 */
public class NotificationTextBuilder {

	public static String build(GroupChatMessage message, SipUri from) {
		Context context = VippieApplication.getAppContext();
		// Uses the sender's display name, or its user part when there is none.
		String name = from.getDisplayName() != null ? from.getDisplayName() : from.getUser();
		// Members are joined with ", ", so "a" and "b" give "a, b"; a null member list gives "".
		String members = message.getMembers() == null ? "" : TextUtils.join(", ", message.getMembers());
		switch (message.getType()) {
		case NOTIFICATION_NEW_GROUP:
			return context.getString(R.string.group_new, name);
		case NOTIFICATION_LEAVE_GROUP:
			return context.getString(R.string.group_leave, name);
		case NOTIFICATION_DELETE_MEMBER:
			return context.getString(R.string.group_delete_member, name, members);
		case NOTIFICATION_SUBJECT_CHANGE:
			return context.getString(R.string.group_subject, name, message.getBody());
		case NOTIFICATION_NEW_MEMEBER:
			return context.getString(R.string.group_new_member, name, members);
		case NOTIFICATION_DELETE_GROUP:
			return context.getString(R.string.group_delete, name);
		// Any type without its own case, a join among them, gets the join text.
		default:
			return context.getString(R.string.group_join, name);
		}
	}
}
