package com.cyteria.flexiroam.sip;

import com.cyteria.flexiroam.service.SipService2;

/**
 * Notified once the SIP service has connected.
 */
public interface SipServiceListener {

	public void onSipServiceReady(final SipService2 service);
	
}
