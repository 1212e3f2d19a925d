package com.cyteria.flexiroam.messages;

import com.jalvatra.data.SmsConfirmationParser;

/**
 * Message texts as the user copies them.
 */
class MessageTextUtils {

	/** The text of a body without its receipt markers. */
	static CharSequence toClipboardText(String body) {
		return SmsConfirmationParser.getText(body);
	}
}
