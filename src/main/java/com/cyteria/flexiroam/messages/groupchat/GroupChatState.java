package com.cyteria.flexiroam.messages.groupchat;

/**
 * Life of a group chat on this phone: started by a new-group notice, active once joined, closed when
 * the group is deleted or the server answers 444.
 */
public enum GroupChatState {
	STARTED, ACTIVE, CLOSED
}
