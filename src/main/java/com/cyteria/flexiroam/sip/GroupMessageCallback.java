/*
 * Handles status and error events for one incoming group-chat message by updating the shared
 * GroupChatRegistry and then storing a notification row in the messages database. onStatusChanged
 * and error 444 both lead into sendNotification. sendNotification builds the text, may change the
 * group's state, may show a system notification, and saves the row.
 */
package com.cyteria.flexiroam.sip;

import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.messages.groupchat.GroupChatRegistry;
import com.cyteria.flexiroam.messages.groupchat.GroupChatState;
import com.cyteria.flexiroam.messages.groupchat.GroupChatStatus;
import com.cyteria.flexiroam.messages.groupchat.MessageListener;
import com.cyteria.flexiroam.messages.text.notification.NotificationTextBuilder;
import com.cyteria.flexiroam.util.NotificationHelper;
import com.jalvatra.data.ChatMessageFactory;
import com.jalvatra.data.MessagesDatabase;
import com.jalvatra.sip.SipMessage;

/**
 * Callback for group message.
 */
class GroupMessageCallback extends MessageListener {

    /**
     * Only getGroupId and getType of message are read here; sipMessage supplies the sender URI and
     * the time stored with the notification row.
     */
    final SipMessagesManager manager;
    final GroupChatMessage message;
    final SipMessage sipMessage;

    GroupMessageCallback(SipMessagesManager manager, GroupChatMessage message, SipMessage sipMessage) {
        super();
        this.manager = manager;
        this.message = message;
        this.sipMessage = sipMessage;
    }

    @Override
    public void onMessageText(String msgId) {
    }

    @Override
    public void onStatusChanged(GroupChatStatus status) {
        // The registry is updated before sendNotification runs, so the notification reads the
        // state after this change.
        GroupChatRegistry.getInstance().updateStatus(message.getGroupId(), status);
        sendNotification();
    }

    @Override
    public void onErrorCode(int error) {
        // Other error codes are ignored, so they cause no state change and store no row.
        if (error == 444) {
            // error code 444 closes the group chat
            GroupChatRegistry.getInstance().setState(message.getGroupId(), GroupChatState.CLOSED);
            sendNotification();
        }
    }

    /**
     * Builds the text from the message and its sender. If the sender URI has no user part, it
     * stores and shows nothing. Otherwise it applies the new-group or delete-group state change
     * and stores one row.
     */
    private void sendNotification() {
        String notificationMessage = NotificationTextBuilder.build(message, sipMessage.getFrom());
        MessagesDatabase db = VippieApplication.getMessagesDatabase();
        if (sipMessage.getFrom().getUser() != null) {
            if (message.getType() == GroupChatMessageType.NOTIFICATION_NEW_GROUP) {
                GroupChatState status = GroupChatRegistry.getInstance().getState(message.getGroupId());
                // A new-group notice starts the chat only once. If the group is already ACTIVE or
                // CLOSED, a repeated notice shows no system notification, though a row is still
                // stored below.
                if (status != GroupChatState.ACTIVE && status != GroupChatState.CLOSED) {
                    GroupChatRegistry.getInstance().setState(message.getGroupId(), GroupChatState.STARTED);
                    NotificationHelper.showGroupChatNotification(VippieApplication.getAppContext(), sipMessage.getFrom().getDisplayName(), String.valueOf(message.getGroupId()), sipMessage.getFrom().getUser(), true);
                }
            }
            // A delete notice closes the group whatever its current state.
            if (message.getType() == GroupChatMessageType.NOTIFICATION_DELETE_GROUP) {
                GroupChatRegistry.getInstance().setState(message.getGroupId(), GroupChatState.CLOSED);
            }
            // The row is stored for every message type once a user is present, whether or not
            // either branch above ran.
            db.addMessage(ChatMessageFactory.create(message.getType(), message.getGroupId(), sipMessage.getFrom().getDisplayName(), sipMessage.getFrom().getUser(), notificationMessage, sipMessage.getTime(), -1), false);
        }
    }


}
