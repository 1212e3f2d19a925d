package com.cyteria.flexiroam.messages.groupchat;

import com.cyteria.flexiroam.VippieApplication;
import com.jalvatra.sip.SipUri;

/**
 * Sends group chat messages over SIP to the group's address (its id as the user, the account's
 * domain), with the group header that GroupChatMessage parses, and tells the listener how it went.
 */
public class GroupChatSender {

	private static final int ATTEMPTS = 3;

	/**
	 * Static, so ids keep increasing across all sender instances.
	 */
	private static long lastMessageId;

	private final MessageListener listener;

	public GroupChatSender(MessageListener listener) {
		this.listener = listener;
	}

	/** A text to the group; tried up to three times. */
	public void send(long groupId, String userName, String text) {
		try {
			// Each attempt builds a new message id; the loop stops at the first send the stack
			// takes.
			for (int i = 0; i < ATTEMPTS; i++) {
				if (request(groupId, "MG", text)) {
					listener.onSent(text);
					return;
				}
			}
			listener.onFailed(ATTEMPTS);
		} catch (Exception e) {
			listener.onError(String.valueOf(e));
		}
	}

	/**
	 * Answers a notice of the group by telling the group that this phone has joined it.
	 */
	public void execute(long groupId) {
		// Tried once, unlike send, and exceptions are not caught here.
		boolean sent = request(groupId, "JG", "");
		listener.onStatusChanged(sent ? GroupChatStatus.SENT : GroupChatStatus.FAILED);
	}

	private boolean request(long groupId, String code, String text) {
		String messageId = nextMessageId();
		listener.onMessageText(messageId);
		String body = "~[GC M:'" + code + "' GID:" + groupId + " MID:" + messageId + "]" + text;
		return VippieApplication.getSipManager().getMessagesManager().sendText(body, "text/plain", "-1",
				SipUri.create(String.valueOf(groupId), "", "", ""));
	}

	private static synchronized String nextMessageId() {
		// Time based but strictly increasing: two calls in the same millisecond 1000 give 1000,
		// then 1001.
		lastMessageId = Math.max(lastMessageId + 1, System.currentTimeMillis());
		return String.valueOf(lastMessageId);
	}
}
