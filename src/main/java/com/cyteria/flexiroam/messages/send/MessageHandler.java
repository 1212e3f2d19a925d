/*
 * Entry point that sends one message; reply asks for the reply form where a handler supports it.
 */
package com.cyteria.flexiroam.messages.send;

import com.cyteria.flexiroam.messages.model.BaseMessage;

public interface MessageHandler {

	void handle(BaseMessage message, boolean reply);

}
