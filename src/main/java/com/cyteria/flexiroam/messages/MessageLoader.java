package com.cyteria.flexiroam.messages;

/**
 * Starts the loading of a conversation's messages from its first one.
 */
class MessageLoader {

	final BaseMessageActivity owner;

	MessageLoader(BaseMessageActivity owner) {
		this.owner = owner;
	}

	void load(String address, boolean scrollToTheEnd) {
		// Always from offset 0, so the whole conversation is read again rather than extended.
		owner.startLoadingMessages(0, address, scrollToTheEnd);
	}
}
