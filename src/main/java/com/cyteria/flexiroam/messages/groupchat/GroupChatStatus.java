package com.cyteria.flexiroam.messages.groupchat;

/**
 * Outcome of the last request sent to a group.
 */
public enum GroupChatStatus {
	/**
	 * GroupChatSender.execute reports SENT when the stack took the join, FAILED when it refused
	 * it.
	 */
	SENT, FAILED
}
