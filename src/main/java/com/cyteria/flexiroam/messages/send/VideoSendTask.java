/*
 * Converts a video to MP4 in the background, uploads it and reports the outcome to a
 * SendResultCallback. The converted file is written to a new timestamp-named path in the
 * attachments storage folder. A record is built and the upload made only after the conversion
 * succeeds.
 */
package com.cyteria.flexiroam.messages.send;

import android.net.Uri;

import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.features.attachment.AttachmentUtils;
import com.cyteria.flexiroam.util.StorageUtils;
import com.jalvatra.data.SmsConfirmationParser;

import java.io.File;

public class VideoSendTask extends UploadTask {
	
	private SmsConfirmationParser message;

	@Override
	protected Object doInBackground(Object... params) {
		return sendVideo((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishSend((String[]) result);
	}

	public VideoSendTask(int messageType, SendResultCallback callback) {
		super(messageType, callback);
	}

	protected String[] sendVideo(String... params) {
		String timestamp = AttachmentUtils.createTimestamp();
		// A new timestamp per task names the output file, so the converted file's id, not the
		// source file's, goes into the uploaded name.
		Uri uri = Uri.fromFile(new File(StorageUtils.getPath("attachments/"),
				timestamp + ".mp4"));
		String videoPath;
		String[] sendResult;
		if (AttachmentUtils.convertVideo(params[0], uri.getPath())) {
			videoPath = uri.getPath();
			String videoName = AttachmentUtils.buildFileName(Long.parseLong(
					AttachmentUtils.extractId(videoPath)), 1,
					".mp4");
			sendResult = new String[3];
			message = buildMessage(videoName, params);
			// The upload sends the converted file, while params[0] still names the original
			// source.
			sendResult[0] = VippieApplication.getInstance().getMessageManager().uploadAttachment(message.getId(), videoPath,
					params[1], "video/mp4");
			sendResult[1] = message.getHostNumber();
			sendResult[2] = message.getAbsoluteUrl();
		} else {
			// On conversion failure "-1" fails the length check, so onFailure runs; no record was
			// built, so the host number slot is empty.
			sendResult = new String[2];
			sendResult[0] = "-1";
			sendResult[1] = "";
		}
		return sendResult;
	}

	protected void finishSend(String[] result) {
		super.onPostExecute(null);
		// an upload result longer than three characters counts as success
		if (result[0].length() > 3) {
			// On the conversion failure path message stays null, but that path never reaches
			// onSuccess.
			callback.onSuccess(result, message);
		} else {
			callback.onFailure(result);
		}
	}

}
