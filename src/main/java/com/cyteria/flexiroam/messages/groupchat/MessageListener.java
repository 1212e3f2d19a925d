package com.cyteria.flexiroam.messages.groupchat;

/**
 * Told what the chat server answers about a group.
 */
public abstract class MessageListener {

	public abstract void onMessageText(String messageId);

	public abstract void onStatusChanged(GroupChatStatus status);

	public abstract void onErrorCode(int error);
}
