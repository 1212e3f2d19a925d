/*
 * Uploads a voice attachment off the main thread and reports the outcome to a SendResultCallback.
 * doInBackground builds a local message record and uploads the file; onPostExecute then runs on
 * the main thread and picks success or failure from the returned upload id.
 */
package com.cyteria.flexiroam.messages.send;

import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.features.attachment.AttachmentUtils;
import com.jalvatra.data.SmsConfirmationParser;

public class AudioSendTask extends UploadTask {
	
	private SmsConfirmationParser message;

	@Override
	protected Object doInBackground(Object... params) {
		return sendAudio((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishSend((String[]) result);
	}

	public AudioSendTask(int messageType, SendResultCallback callback) {
		super(messageType, callback);
	}
	
	protected String[] sendAudio(String... params) {
		// params are local file name, host and user; the uploaded name keeps the id taken from the
		// file name, with kind 2 and a .3gp extension.
		String audioName = AttachmentUtils.buildFileName(Long.parseLong(
				AttachmentUtils.extractId(params[0])), 2, ".3gp");
		String[] sendResult = new String[3];
		message = buildMessage(audioName, params);
		sendResult[0] = VippieApplication.getInstance().getMessageManager().uploadAttachment(message.getId(), params[0], params[1], "audio/mpeg");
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
