/*
 * Receives upload outcomes; success also gets the message record the upload was stored under.
 */
package com.cyteria.flexiroam.messages.send;

import com.jalvatra.data.SmsConfirmationParser;

public interface SendResultCallback {
	
	void onSuccess(String[] result, SmsConfirmationParser sms);
	
	void onFailure(String[] result);

}
