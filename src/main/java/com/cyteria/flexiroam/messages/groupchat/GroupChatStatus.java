package com.cyteria.flexiroam.messages.groupchat;

/**
 * A group chat's status as the chat server reports it.
 */
public class GroupChatStatus {
}
