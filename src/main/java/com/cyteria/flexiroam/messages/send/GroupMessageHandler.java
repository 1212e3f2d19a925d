/*
 * Sends outgoing messages to a group chat through GroupChatSender. Text and location messages are
 * first kept as a pending record, then sent as group text. Attachments take the shared upload path
 * and come back through sendSmsWithAttachment, which keeps the upload's record as pending and
 * posts the built file name to the group. GroupSendListener reports the result, and only a
 * successful send hands the pending record to the message manager as sent.
 */
package com.cyteria.flexiroam.messages.send;

import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.features.attachment.AttachmentUtils;
import com.cyteria.flexiroam.messages.GroupChatActivity;
import com.cyteria.flexiroam.messages.MessageFactory;
import com.cyteria.flexiroam.messages.groupchat.GroupChatSender;
import com.cyteria.flexiroam.messages.groupchat.MessageListener;
import com.cyteria.flexiroam.messages.model.BaseMessage;
import com.cyteria.flexiroam.sip.GroupChatMessageType;
import com.jalvatra.data.SmsConfirmationParser;
import com.jalvatra.sip.SipUri;

public class GroupMessageHandler extends MessageSender implements MessageHandler {
	
	private MessageListener groupListener;
	
	private GroupChatSender groupSender;
	
	/**
	 * Holds one record at a time; each send overwrites it, and markPendingSent passes whichever
	 * record is stored when the confirmation arrives.
	 */
	private SmsConfirmationParser pendingMessage;

	public GroupMessageHandler(SendStateListener listener) {
		super(listener);
		this.groupListener = createListener();
		this.groupSender = new GroupChatSender(groupListener);
	}
	
	private MessageListener createListener() {
		return new GroupSendListener(this);
	}
	
	private void storeChatMessage(BaseMessage message) {
		String groupId = message.getUri().getUser();
		pendingMessage = MessageFactory.createChatMessage(
				groupId, message.getText(), GroupChatMessageType.MESSAGE, false);
	}
	
	private void storeLocationMessage(BaseMessage message) {
		String groupId = message.getUri().getUser();
		pendingMessage = MessageFactory.createMessage(groupId, message.getText(),
				message.getUri().getHost(), false, SmsConfirmationParser.now(), SmsConfirmationParser.TYPE_GROUP);
	}
	
	final void markPendingSent() {
		VippieApplication.getMessageManager().onMessageSent(pendingMessage);
	}

	
	@Override
	public void handle(BaseMessage message, boolean reply) {
		// The URI user part is the numeric group id; a non-numeric value throws
		// NumberFormatException before anything is sent.
		long groupId = Integer.parseInt(message.getUri().getUser());
		switch (message.getType()) {
		case ON_NET_TEXT_MESSAGE:
			storeChatMessage(message);
			sendGroupMessage(groupId, message.getText());
			break;
		case IMAGE_MESSAGE:
			sendAttachment(message, 0);
			break;
		case VIDEO_MESSAGE:
			sendAttachment(message, 1);
			break;
		case AUDIO_MESSAGE:
			sendAttachment(message, 2);
			break;
		case LOCATION_MESSAGE:
			storeLocationMessage(message);
			sendLocationToGroup(groupId, message);
			break;
		}
	}
	
	@Override
	protected void sendSmsWithAttachment(String attachmentId,
			String hostnum, int type, String extension,
			String absoluteUrl, SipUri uri,
			SmsConfirmationParser result) {
		this.pendingMessage = result;
		// Here the group gets only the file name built from the upload id, kind and extension, not
		// the SIP link sent by MessageSender.
		int groupId = Integer.valueOf(uri.getUser());
		String fileName = AttachmentUtils.buildFileName(Long.parseLong(attachmentId), type,
				extension);
		sendGroupMessage(groupId, fileName);
	}
	
	private void sendLocationToGroup(long groupId, BaseMessage message) {
		sendGroupMessage(groupId, message.getText());
	}
	
	private void sendGroupMessage(long groupId, String message) {
		this.groupSender.send(groupId, GroupChatActivity.getUserName(), message);
	}

}
