package com.jalvatra.sip;

import com.jalvatra.util.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the account's registration status and tells the account listeners about it; the
 * subclass runs the SIP service.
 */
public abstract class BaseSipManager implements SipCallState {

	public static final int STATUS_ERROR = -1;
	public static final int STATUS_IDLE = 0;
	public static final int STATUS_REGISTERING = 1;
	public static final int STATUS_REGISTERED = 2;

	private int status = STATUS_IDLE;
	private String statusInfo;
	/**
	 * Copy-on-write lists let a listener be added or removed while a notification loops over a
	 * snapshot.
	 */
	private final List listeners = new CopyOnWriteArrayList();
	private final List<AccountStateListener> accountListeners = new CopyOnWriteArrayList<AccountStateListener>();

	public abstract void open(boolean activate);

	public abstract boolean isOpened();

	public abstract boolean isStopping();

	public abstract void setStopping(boolean stopping);

	public abstract void resetService();

	public abstract CallsManager getCallsManager();

	public abstract AccountsHolder getAccounts();

	public abstract Presence getPresence();

	public abstract NetworkManager getNetworkManager();

	public abstract Notifier getNotifier();

	public abstract Chat getChat();

	public abstract Object getUriHelper();

	public abstract Object getContacts();

	public abstract Object getFeatures();

	public abstract Object getAttachments();

	/**
	 * Parts that follow the manager; those that are account listeners hear the account's state.
	 */
	public void addListener(Object listener) {
		listeners.add(listener);
		// An account listener is kept in both lists.
		if (listener instanceof AccountStateListener)
			addAccountListener((AccountStateListener) listener);
	}

	protected List getListeners() {
		return listeners;
	}

	@Override
	public void addAccountListener(AccountStateListener listener) {
		// A second add is ignored, so one listener hears each status once.
		if (!accountListeners.contains(listener))
			accountListeners.add(listener);
	}

	@Override
	public void removeAccountListener(AccountStateListener listener) {
		accountListeners.remove(listener);
	}

	@Override
	public SipMessagingService getMessagesManager() {
		// This throws ClassCastException if getMessages returns another kind of object.
		return (SipMessagingService) getMessages();
	}

	@Override
	public BaseCallsManager getCallRegistry() {
		return (BaseCallsManager) getCallsManager();
	}

	@Override
	public void start(boolean push) throws SipManagerException {
		open(true);
	}

	@Override
	public void stop() {
		close();
	}

	@Override
	public void reregister() {
		// The service is reset before the account registers anew.
		resetService();
		register();
	}

	public void activate(boolean activate) {
		open(activate);
	}

	/**
	 * The SIP service is up and bound: the codecs go to the stack, and an activated manager
	 * registers the account.
	 */
	protected void onSipOpened() {
		// The codecs go to the stack before registering, whether or not the manager is opened.
		getAccounts().configure();
		if (isOpened()) {
			try {
				register();
			} catch (RegistrationException e) {
				Logger.warn("SipManager registration failed: " + e);
			}
		}
	}

	public void close() {
		// Every account listener hears the removal, but none is taken out of the list.
		for (AccountStateListener listener : accountListeners)
			listener.onAccountRemoved(this);
	}

	public void register() throws RegistrationException {
		// This only marks the status, so listeners hear "registering" right away.
		setStatus(STATUS_REGISTERING);
	}

	public void unregister() throws RegistrationException {
	}

	public void onNetworkChanged() throws RegistrationException {
	}

	public boolean isRegistered() {
		return status == STATUS_REGISTERED;
	}

	/**
	 * A registrar's answer: a 2xx code registers the account, 0 means no registration, a 1xx code
	 * is on its way and any other code is an error.
	 */
	public void onRegistrationStateChanged(int state, String info) {
		Logger.debug("SipManager registration state " + state + " " + info);
		statusInfo = info;
		// For example, 200 or 202 registers, 100 or 180 stays registering, 0 goes idle, and 403 or
		// 503 is an error. A negative code counts as registering.
		if (state / 100 == 2)
			setStatus(STATUS_REGISTERED);
		else if (state == 0)
			setStatus(STATUS_IDLE);
		else if (state < 200)
			setStatus(STATUS_REGISTERING);
		else
			setStatus(STATUS_ERROR);
	}

	public void setStatus(int status) {
		this.status = status;
		updateState();
	}

	/**
	 * Unlike setStatus, this tells no listener.
	 */
	public void clearState() {
		status = STATUS_IDLE;
		statusInfo = null;
	}

	/**
	 * Tells every account listener the current status.
	 */
	public void updateState() {
		for (AccountStateListener listener : accountListeners) {
			switch (status) {
			case STATUS_REGISTERED:
				listener.onAccountReady(this);
				break;
			case STATUS_REGISTERING:
				listener.onAccountRegistering(this);
				break;
			case STATUS_ERROR:
				// The listener gets category 0, type -1 (the status) and the registrar's text.
				listener.onAccountError(this, 0, status, statusInfo);
				break;
			// STATUS_IDLE, or any other value, is reported as a plain change.
			default:
				listener.onAccountChanged(this);
			}
		}
	}
}
