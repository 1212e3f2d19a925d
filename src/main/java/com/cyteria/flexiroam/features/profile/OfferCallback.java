/*
 * Callbacks that the offer and password threads call on their own background threads; each request
 * calls showLoading first, then one result method, then hideLoading.
 */
package com.cyteria.flexiroam.features.profile;

public interface OfferCallback {
	public void onPasswordRejected();

	public void onPasswordChanged(String password);

	public void onOfferResult(boolean available);

	public void onOldPasswordWrong();

	public void onPasswordSet(String password);

	public void onUnexpectedResponse();

	public void showLoading();

	public void hideLoading();

	public void onRequestFailed();
}
