package com.cyteria.flexiroam.messages.groupchat;

/**
 * Where a group chat stands.
 */
public enum GroupChatState {
	STARTED, ACTIVE, CLOSED
}
