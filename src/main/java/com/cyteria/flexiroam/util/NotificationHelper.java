package com.cyteria.flexiroam.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cyteria.flexiroam.Main;
import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.messages.BaseMessageActivity;
import com.cyteria.flexiroam.messages.GroupChatActivity;
import com.cyteria.flexiroam.messages.MessagesActivity;

/**
 * Status bar notifications of the app: incoming messages, group chats and voicemail. Tapping one
 * opens the sender's or the group's conversation; the voicemail one opens the app.
 */
public class NotificationHelper {

	/**
	 * Channel ID, used from Android O on.
	 */
	private static final String CHANNEL = "messages";

	public static final int ID_SMS = 1;
	public static final int ID_GROUP_CHAT = 2;
	public static final int ID_VOICEMAIL = 3;
	/**
	 * Posted with the user as tag, so cancelCallNotification can remove it by tag and ID.
	 */
	public static final int ID_CALL = 4;

	/**
	 * Holds the registered screen until unregister() is called.
	 */
	private static Context conversation;

	/** A conversation is on screen: it shows new messages itself, so they notify no more. */
	public static void register(Context context) {
		conversation = context;
	}

	public static void unregister() {
		conversation = null;
	}

	/**
	 * A message from a contact; one notification per sender, replaced by the sender's next one.
	 */
	public static void showSmsNotification(int type, Context context, String displayName, String text,
			String user) {
		// The sender is the tag, so each sender has one notification that their next message
		// replaces.
		show(context, ID_SMS, user, displayName, text);
	}

	/** A message in a group chat; one notification per group. */
	public static void showGroupChatNotification(Context context, String user, String displayName, String text,
			String groupId) {
		show(context, ID_GROUP_CHAT, groupId, displayName, text);
	}

	/** The user was added to a new group by displayName. */
	public static void showGroupChatNotification(Context context, String displayName, String groupId, String user,
			boolean newGroup) {
		// Tagged with the group, so it replaces that group's message notification.
		show(context, ID_GROUP_CHAT, groupId, context.getString(R.string.notification_new_group),
				context.getString(R.string.notification_new_group_text, displayName));
	}

	public static void showVoicemailNotification(Context context, int count) {
		// count is passed twice: once to pick the plural form and once to fill in the number. With
		// no tag, each new count replaces the last one.
		show(context, ID_VOICEMAIL, null, context.getString(R.string.notification_voicemail),
				context.getResources().getQuantityString(R.plurals.notification_voicemail_text, count, count));
	}

	/** Removes the call notification of that user. */
	public static void cancelCallNotification(Context context, String user) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(user, ID_CALL);
	}

	private static void show(Context context, int id, String tag, String title, String text) {
		// While any conversation is registered, message and group chat notifications are dropped,
		// not only those of the open conversation. Voicemail still shows.
		if (conversation != null && (id == ID_SMS || id == ID_GROUP_CHAT)) {
			return;
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel that already exists with the same values does nothing, so this
			// can run on every notification.
			nm.createNotificationChannel(new NotificationChannel(CHANNEL,
					context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		// Messages open MessagesActivity and group chats open GroupChatActivity; anything else
		// opens Main. A new task is needed because the context may not be an activity.
		Intent intent = new Intent(context, id == ID_SMS ? MessagesActivity.class
				: id == ID_GROUP_CHAT ? GroupChatActivity.class : Main.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (tag != null) {
			BaseMessageActivity.setAddressExtra(intent, tag);
		}
		builder.setSmallIcon(R.drawable.icon).setContentTitle(title).setContentText(text).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, tag == null ? id : tag.hashCode(), intent,
						PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		// The same tag and ID replace an earlier notification; a different tag adds a new one.
		nm.notify(tag, id, builder.build());
	}
}
