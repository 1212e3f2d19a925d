package com.cyteria.flexiroam.messages;

/**
 * Builds the stored record of a received message.
 */
public class MessageFactory2 {

	public static Object create(int kind, String number, String user, String text, long time, int attachmentType) {
		return null;
	}
}
