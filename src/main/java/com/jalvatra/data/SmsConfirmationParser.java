package com.jalvatra.data;

/**
 * Reads and writes the delivery-confirmation markers of a message body.
 */
public class SmsConfirmationParser {

	public static String getText(String body) {
		return body;
	}

	public static String getConfirmationId(String body) {
		return "";
	}

	public static String parseConfirmation(String confirmationId) {
		return confirmationId;
	}

	public static String getConfirmationRequest(String body) {
		return "";
	}

	public static String buildConfirmationBody(String confirmationId) {
		return confirmationId;
	}
}
