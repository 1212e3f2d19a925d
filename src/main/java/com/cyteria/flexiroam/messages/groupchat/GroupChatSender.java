package com.cyteria.flexiroam.messages.groupchat;

/**
 * Asks the chat server about a group and tells the listener.
 */
public class GroupChatSender {

	private final MessageListener listener;

	public GroupChatSender(MessageListener listener) {
		this.listener = listener;
	}

	public void execute(long groupId) {
	}
}
