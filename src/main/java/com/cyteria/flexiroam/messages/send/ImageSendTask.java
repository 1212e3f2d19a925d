/*
 * Uploads an image attachment in the background as JPEG and hands the result to a
 * SendResultCallback.
 */
package com.cyteria.flexiroam.messages.send;

import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.features.attachment.AttachmentUtils;
import com.jalvatra.data.SmsConfirmationParser;

public class ImageSendTask extends UploadTask {
	
	/**
	 * Built in the background step and passed to onSuccess, so the callback gets the record the
	 * upload was stored under.
	 */
	private SmsConfirmationParser message;

	@Override
	protected Object doInBackground(Object... params) {
		return sendImage((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishSend((String[]) result);
	}

	public ImageSendTask(int messageType, SendResultCallback callback) {
		super(messageType, callback);
	}
	
	protected String[] sendImage(String... params) {
		// The uploaded name keeps the numeric id from the picked file name, with kind 0 and a .jpg
		// extension.
		String imageName = AttachmentUtils.buildFileName(Long.parseLong(
				AttachmentUtils.extractId(params[0])), 0, ".jpg");
		String[] sendResult = new String[3];
		message = buildMessage(imageName, params);
		// The record's id ties the upload to the stored message; params[0] is the local file and
		// params[1] the host.
		sendResult[0] = VippieApplication.getInstance().getMessageManager().uploadAttachment(message.getId(), params[0], params[1], "image/jpeg");
		sendResult[1] = message.getHostNumber();
		sendResult[2] = message.getAbsoluteUrl();
		return sendResult;
	}

	protected void finishSend(String[] result) {
		super.onPostExecute(null);
		// an upload result longer than three characters counts as success
		if (result[0].length() > 3) {
			callback.onSuccess(result, message);
		} else {
			callback.onFailure(result);
		}
	}

}
