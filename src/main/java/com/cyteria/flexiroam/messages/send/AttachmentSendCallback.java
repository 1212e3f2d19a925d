/*
 * Carries the outcome of an attachment upload back to the MessageSender that started it. The
 * fields keep the attachment kind (0 image, 1 video, 2 audio), the message and its address from
 * the moment the upload began.
 */
package com.cyteria.flexiroam.messages.send;

import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.messages.model.AttachmentMessage;
import com.jalvatra.data.SmsConfirmationParser;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

class AttachmentSendCallback implements SendResultCallback {
	
	final MessageSender sender;
	final int type;
	final AttachmentMessage message;
	final SipUri uri;
	
	AttachmentSendCallback(MessageSender sender, int type, AttachmentMessage message, SipUri uri) {
		this.sender = sender;
		this.type = type;
		this.message = message;
		this.uri = uri;
	}

	@Override
	public void onSuccess(String[] result, SmsConfirmationParser sms) {
		Logger.debug("SipMessageSender: sending sms with image attachment");
		// result holds the upload id, host number and absolute URL in that order, as the send
		// tasks fill them.
		sender.sendSmsWithAttachment(result[0], result[1], type,
				message.getFormat().toString(), result[2], uri, sms);
	}

	@Override
	public void onFailure(String[] result) {
		Logger.debug("SipMessageSender: sending sms with image attachment failed");
		VippieApplication.getMessageManager()
				.updateMessageStatus("", result[1], false);
	}

}
