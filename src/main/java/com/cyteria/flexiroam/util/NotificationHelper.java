package com.cyteria.flexiroam.util;

import android.content.Context;

/**
 * The app's notifications: messages, group chats, voicemail and calls.
 */
public class NotificationHelper {

	public static void showSmsNotification(int id, Context context, String displayName, String text, String user) {
	}

	public static void showGroupChatNotification(Context context, String user, String displayName, String text,
			String groupId) {
	}

	public static void showGroupChatNotification(Context context, String displayName, String groupId, String user,
			boolean newGroup) {
	}

	public static void showVoicemailNotification(Context context, int count) {
	}

	public static void cancelCallNotification(Context context, String user) {
	}
}
