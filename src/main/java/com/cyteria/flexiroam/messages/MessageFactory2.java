package com.cyteria.flexiroam.messages;

import com.jalvatra.data.SmsConfirmationParser;

/**
 * Builds the record of an incoming message of the given messages type.
 */
public class MessageFactory2 {

	public static SmsConfirmationParser create(int type, String number, String user, String text, long time,
			int attachment) {
		return new SmsConfirmationParser(type, SmsConfirmationParser.DIRECTION_IN, number, user, text, time,
				attachment);
	}
}
