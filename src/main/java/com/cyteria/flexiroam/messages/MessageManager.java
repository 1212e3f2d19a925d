package com.cyteria.flexiroam.messages;

import com.cyteria.flexiroam.VippieApplication;
import com.jalvatra.data.SmsConfirmationParser;

/**
 * The send state of the stored outgoing messages, and the upload of their attachments.
 */
public class MessageManager {

	/** Marks a message that the group chat took as sent. */
	public void onMessageSent(SmsConfirmationParser msg) {
		// A null message is ignored.
		if (msg != null) {
			msg.setSent(true);
			// Written to the database as well as to the object, so a reload sees the sent flag.
			VippieApplication.getMessagesDatabase().update(msg);
		}
	}

	/** Marks the outgoing message with this confirmation id as sent or failed. */
	public void updateMessageStatus(String to, String confirmationId, boolean sent) {
		// to may be empty; MessageHelper passes "" and the confirmation id alone.
		VippieApplication.getMessagesDatabase().setSendStatus(to, confirmationId, sent);
	}

	/** Uploads a message's attachment: the server's id of the file, or "" when it failed. */
	public String uploadAttachment(long messageId, String filePath, String host, String mimeType) {
		return VippieApplication.getInstance().getAttachmentManager().uploadAttachment(messageId, filePath, host,
				mimeType);
	}
}
