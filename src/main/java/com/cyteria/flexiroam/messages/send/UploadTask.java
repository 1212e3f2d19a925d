/*
 * Base for attachment upload AsyncTasks, holding their result callback and the record type.
 */
package com.cyteria.flexiroam.messages.send;

import android.os.AsyncTask;

import com.cyteria.flexiroam.messages.MessageFactory;
import com.jalvatra.data.SmsConfirmationParser;

public abstract class UploadTask extends AsyncTask {
	
	protected SendResultCallback callback;
	protected int messageType;
	
	public UploadTask(int messageType, SendResultCallback callback) {
		this.messageType = messageType;
		this.callback = callback;
	}

	/**
	 * params follow the file name, host, user order set by sendAttachment, so slot 2 becomes the
	 * first factory argument and slot 1 the third.
	 */
	protected SmsConfirmationParser buildMessage(String attFilename, String... params) {
		return MessageFactory.createMessage(params[2], attFilename, params[1],
				false, SmsConfirmationParser.now(), messageType);
	}
	
}
