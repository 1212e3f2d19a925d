/*
 * Handles each incoming message by asking SipManager to bind its service. If binding throws
 * IllegalStateException, the action string carried in msg.obj is passed to handleServiceAction
 * instead. Any other failure is only logged.
 */
package com.cyteria.flexiroam.sip;

import android.os.Handler;
import android.os.Message;

import com.jalvatra.util.Logger;

class SipManagerBindHandler extends Handler {

	final SipManager manager;
	
	SipManagerBindHandler(final SipManager manager) {
		this.manager = manager;
	}
			
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			manager.bindService();
		} catch (final IllegalStateException e) {
			Logger.warn("SipManager bind interrupted: " + e);		
			String action = (String) msg.obj;
			manager.handleServiceAction(action);			
		} catch (final Exception e) {
			Logger.error("SipManager bind error: " + e);		
		}
	}
	
}
