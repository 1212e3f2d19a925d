package com.jalvatra.sip;

/**
 * The SIP manager as its parts and the app see it: the account's state and the calls and
 * messages it runs.
 */
public interface SipCallState {

	void start(boolean push) throws SipManagerException;

	void stop();

	void reregister();

	Messages getMessages();

	/**
	 * BaseSipManager returns getMessages cast to this type, so both return one object.
	 */
	SipMessagingService getMessagesManager();

	BaseCallsManager getCallRegistry();

	void addAccountListener(AccountStateListener listener);

	void removeAccountListener(AccountStateListener listener);
}
