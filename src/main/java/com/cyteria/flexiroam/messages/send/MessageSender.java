/*
 * Base for message senders, holding the listener that receives busy and sent state. sendAttachment
 * starts an upload task chosen by attachment kind, with an AttachmentSendCallback that calls
 * sendSmsWithAttachment on success. The default there sends the attachment URL as a link over SIP,
 * and subclasses may override it.
 */
package com.cyteria.flexiroam.messages.send;

import com.cyteria.flexiroam.features.attachment.AttachmentUtils;
import com.cyteria.flexiroam.messages.MessageHelper;
import com.cyteria.flexiroam.messages.model.AttachmentMessage;
import com.cyteria.flexiroam.messages.model.BaseMessage;
import com.jalvatra.data.SmsConfirmationParser;
import com.jalvatra.sip.SipUri;

public abstract class MessageSender {
	
	protected SendStateListener listener;
	
	public MessageSender(SendStateListener listener) {
		this.listener = listener;
	}
	
	protected void sendAttachment(BaseMessage message, int type) {
		AttachmentMessage am = (AttachmentMessage)message;
		SipUri uri = message.getUri();
		
		UploadTask task = null;
		SendResultCallback callback = createCallback(am, uri, type);
		
		// 0 = image, 1 = video, 2 = audio
		switch (type) {
		case 0:
			task = new ImageSendTask(message.getStatus(), callback);
			break;
		case 1:
			task = new VideoSendTask(message.getStatus(), callback);
			break;
		case 2:
			task = new AudioSendTask(message.getStatus(), callback);
			break;
		}
		// Task params are file name, host and user; UploadTask.buildMessage reads host and user
		// from slots 1 and 2.
		task.execute(new String[] {am.getName(), uri.getHost(), uri.getUser()});
	}
	
	protected void sendSmsWithAttachment(String attachmentId,
			String hostnum, int type, String extension,
			String absoluteUrl, SipUri uri,
			SmsConfirmationParser result) {
		String fileName = AttachmentUtils.buildFileName(Long.parseLong(attachmentId), type,
				extension);
		// The link is the absolute URL with the built file name appended directly; no separator is
		// added here.
		MessageHelper.sendAttachmentLink(absoluteUrl
				+ fileName, hostnum, uri);
	}
	
	private SendResultCallback createCallback(AttachmentMessage message, SipUri uri, int type) {
		return new AttachmentSendCallback(this, type, message, uri);
	}
	
	protected void setBusy(boolean busy) {
		this.listener.setBusy(busy);
	}

	protected void setSent(boolean sent) {
		this.listener.setSent(sent);
	}

}
