package com.cyteria.flexiroam.messages.groupchat;

import java.util.HashMap;
import java.util.Map;

/**
 * The known group chats' states and statuses.
 */
public class GroupChatRegistry {

	private static final GroupChatRegistry instance = new GroupChatRegistry();

	private final Map<Long, GroupChatState> states = new HashMap<Long, GroupChatState>();
	private final Map<Long, GroupChatStatus> statuses = new HashMap<Long, GroupChatStatus>();

	public static GroupChatRegistry getInstance() {
		return instance;
	}

	public synchronized void updateStatus(long groupId, GroupChatStatus status) {
		statuses.put(groupId, status);
	}

	public synchronized void setState(long groupId, GroupChatState state) {
		states.put(groupId, state);
	}

	public synchronized GroupChatState getState(long groupId) {
		return states.get(groupId);
	}
}
