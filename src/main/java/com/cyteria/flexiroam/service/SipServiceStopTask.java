/*
 * Runnable that SipService.stopAfter posts; when the delay ends it stops the service.
 */
package com.cyteria.flexiroam.service;

/**
 * Stops the SIP service.
 */
class SipServiceStopTask implements Runnable {

	final SipService service;

	SipServiceStopTask(SipService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.stopSelf();
	}
}
