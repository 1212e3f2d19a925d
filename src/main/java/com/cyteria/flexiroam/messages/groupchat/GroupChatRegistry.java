package com.cyteria.flexiroam.messages.groupchat;

import java.util.HashMap;

/**
 * State and last request status of each group chat, by group id, for the app's life.
 */
public class GroupChatRegistry {

	/**
	 * Created eagerly, once per class loader, so the maps live as long as the process.
	 */
	private static final GroupChatRegistry instance = new GroupChatRegistry();

	private final HashMap<Long, GroupChatState> states = new HashMap<Long, GroupChatState>();
	private final HashMap<Long, GroupChatStatus> statuses = new HashMap<Long, GroupChatStatus>();

	public static GroupChatRegistry getInstance() {
		return instance;
	}

	/**
	 * Every access is synchronized on the one instance, so the HashMaps are never used
	 * concurrently.
	 */
	public synchronized void updateStatus(long groupId, GroupChatStatus status) {
		statuses.put(groupId, status);
	}

	public synchronized void setState(long groupId, GroupChatState state) {
		states.put(groupId, state);
	}

	public synchronized GroupChatState getState(long groupId) {
		// Null for a group whose state was never set.
		return states.get(groupId);
	}
}
