/*
 * Maps group chat send events onto the owning handler's sent state: errors and failures report not
 * sent, while a successful send first records the pending message as sent.
 */
package com.cyteria.flexiroam.messages.send;

import com.cyteria.flexiroam.messages.groupchat.MessageListener;

class GroupSendListener extends MessageListener {
	
	final GroupMessageHandler owner;
	
	GroupSendListener(GroupMessageHandler handler) {
		this.owner = handler;
	}

	@Override
	public void onError(String message) {
		owner.setSent(false);
	}

	@Override
	public void onFailed(int nrOfFailures) {
		owner.setSent(false);
	}

	@Override
	public void onSent(String message) {
		owner.markPendingSent();
		owner.setSent(true);
	}

}
