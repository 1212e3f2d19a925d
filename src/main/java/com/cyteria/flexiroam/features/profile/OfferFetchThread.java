/*
 * Background request that posts with no parameters and maps the reply: "437" means an offer is
 * available, "438" means none, any other body is unexpected, and an exception reports a failed
 * request.
 */
package com.cyteria.flexiroam.features.profile;

import com.jalvatra.util.Logger;

class OfferFetchThread extends Thread {
	final PhoneNumberOfferService manager;

	OfferFetchThread(PhoneNumberOfferService numberOfferService) {
		super();
		this.manager = numberOfferService;
	}

	@Override
	public void run() {
		manager.callback.showLoading();

		try {
			String res = manager.postRequest(null);
			if ("438".equals(res)) {
				manager.callback.onOfferResult(false);
			} else if ("437".equals(res)) {
				manager.callback.onOfferResult(true);
			} else
				manager.callback.onUnexpectedResponse();
		} catch (Exception e) {
			Logger.error("DidOfferProvider: error getting numbers array ", e);
			manager.callback.onRequestFailed();
		}

		// The catch does not return, so hideLoading runs after every outcome, including an
		// exception.
		manager.callback.hideLoading();
	}
}
