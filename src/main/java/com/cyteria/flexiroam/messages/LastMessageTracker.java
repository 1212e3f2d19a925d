/*
 * Walks the activity's messageList from the end toward the start and returns the first outgoing
 * message it finds, or null if there is none.
 */
package com.cyteria.flexiroam.messages;

import com.jalvatra.data.SmsConfirmationParser;

import java.util.List;

/**
 * The conversation's newest outgoing message, which a finished transfer reports on.
 */
class LastMessageTracker {

	final BaseMessageActivity owner;

	LastMessageTracker(BaseMessageActivity owner) {
		this.owner = owner;
	}

	SmsConfirmationParser getLast() {
		List messages = owner.messageList;
		// A null list starts i at -1, so the loop is skipped and null is returned.
		for (int i = messages == null ? -1 : messages.size() - 1; i >= 0; i--) {
			SmsConfirmationParser msg = (SmsConfirmationParser) messages.get(i);
			if (msg.isOutgoing()) {
				return msg;
			}
		}
		return null;
	}
}
