/*
 * Gets a sender's state: whether a message was sent and whether sending is busy.
 */
package com.cyteria.flexiroam.messages.send;

public interface SendStateListener {
	
	void setSent(boolean sent);
	
	void setBusy(boolean busy);

}
