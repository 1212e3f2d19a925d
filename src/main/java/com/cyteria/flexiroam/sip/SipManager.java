/*
 * Process-wide SIP facade: a lazily created singleton that owns the sub-managers and exposes them
 * through the base-class getters. open() attaches the managers and starts SipService. The
 * service's broadcasts come back through SipServiceReceiver's static handler, and an init action
 * leads to onSipOpened, which registers receivers and resets the service. close() tears down the
 * managers, then the receivers and the binding, sends a deinit broadcast and clears state. The
 * static service field holds the bound service; while it is null, register, unregister, network
 * changes and reset skip the remote call.
 */
package com.cyteria.flexiroam.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.RemoteException;

import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.chat.ChatHandler;
import com.cyteria.flexiroam.features.attachment.AttachmentUtils;
import com.cyteria.flexiroam.features.avatars.AvatarManager;
import com.cyteria.flexiroam.service.ISipService;
import com.cyteria.flexiroam.service.SipService;
import com.jalvatra.sip.AccountsHolder;
import com.jalvatra.sip.BaseSipManager;
import com.jalvatra.sip.CallsManager;
import com.jalvatra.sip.Chat;
import com.jalvatra.sip.Messages;
import com.jalvatra.sip.NetworkManager;
import com.jalvatra.sip.Notifier;
import com.jalvatra.sip.Presence;
import com.jalvatra.sip.RegistrationException;
import com.jalvatra.sip.SipCallState;
import com.jalvatra.util.Logger;

public class SipManager extends BaseSipManager {
	/**
	 * Static and shared; it is cleared when the service disconnects and in deinitService.
	 */
	static ISipService service;
	protected final Context context;
	private SipCallsManager callsManager;
	private CodecConfigurator codecConfigurator;
	private SipAudioManager audioManager;
	private SipMessagesManager messagesManager;
	private SiplinkManager siplinkManager;
	private VoicemailNotifier voicemailNotifier;
	private Chat chatHandler;
	private SipServersManager uriHelper;
	private SipCallRecorder callRecorder;
	private AvatarManager featuresManager;
	private AttachmentUtils attachmentManager;
	private static SipManager instance;
	/**
	 * Set from open's argument and cleared by close; isOpened reports it, and paused backs
	 * isStopping.
	 */
	private boolean open;
	private boolean paused;
	
	/**
	 * startSipService installs this handler into SipServiceReceiver.
	 */
	private Handler handler = new SipManagerBindHandler(this);
	private BroadcastReceiver regStateReceiver = new RegistrationStateReceiver(this);
	private BroadcastReceiver accountsReceiver = new NetworkChangeReceiver(this);
	private ServiceConnection serviceConnection = new SipServiceConnection(this);

	/**
	 * The chat handler is given the messages manager before being added as a listener. The chat
	 * handler, the recorder and the avatar manager are all added as listeners.
	 */
	public SipManager(Context context) {
		Logger.info("SipManager.create()");
		this.context = context;
		callsManager = new SipCallsManager(this.context);
		codecConfigurator = new CodecConfigurator(this.context);
		audioManager = new SipAudioManager(this.context);
		messagesManager = new SipMessagesManager();
		siplinkManager = new SiplinkManager();
		voicemailNotifier = new VoicemailNotifier(this.context);
		chatHandler = new ChatHandler(this.context);
		chatHandler.setMessagesManager(messagesManager);
		addListener(chatHandler);
		uriHelper = new SipServersManager(this.context);
		callRecorder = SipCallRecorder.create(this.context);
		addListener(callRecorder);
		featuresManager = new AvatarManager();
		addListener(featuresManager);
		attachmentManager = VippieApplication.getInstance().getAttachmentManager();
	}
		
	void handleServiceAction(String action) {
		// Only the init action triggers onSipOpened; every action then calls updateState.
		if("com.cyteria.flexiroam.SERVICE_INITED".equals(action)) {
			onSipOpened();
		}
		updateState();
	}
	
	/**
	 * The service is bound: it is open from now on.
	 */
	void handleServiceConnected() {
		handleServiceAction("com.cyteria.flexiroam.SERVICE_INITED");
	}

	void handleServiceDisconnected() {
		service = null;
		setStatus(STATUS_IDLE);
	}

	void notifyServiceListeners() {
		// Only listeners that implement SipServiceListener are notified, and they receive whatever
		// service is currently held.
		for (Object listener : getListeners()) {
			if (listener instanceof SipServiceListener)
				((SipServiceListener) listener).onSipServiceReady(service);
		}
	}

	public static SipCallState getInstance() {
		// Locking on the class makes concurrent first calls create a single instance. The instance
		// is built on the application context.
		synchronized(SipManager.class) {
			if(instance == null)
				instance = new SipManager(VippieApplication.getAppContext());
		}
		return instance;
	}
	
	public static ISipService getService() {
		return service;
	}

	/**
	 * Initializes the managers and starts the SIP service
	 */
	@Override
	public synchronized void open(boolean activate) {
		Logger.debug("SipManager opening...");
		// open(false) leaves isOpened returning false.
		this.open = activate;
		this.paused = false;
		initManagers();
		startSipService();
	}	
	
	private void initManagers() {
		callsManager.registerReceivers(this);
		codecConfigurator.setConfig(this);
		audioManager.attach(this);
		messagesManager.attach(this);
		siplinkManager.onRegistrationState(this);
		chatHandler.attach(this);
		callRecorder.start();
		featuresManager.start();
	}
	
	private void shutdownManagers() {
		// Each step has its own try, so one failing manager does not stop the rest of the
		// teardown.
		try { callsManager.unregisterReceivers(); } catch(Exception e) { Logger.info(e); }
		try { codecConfigurator.start(); } catch(Exception e) { Logger.info(e); }
		try { audioManager.detach(); } catch(Exception e) { Logger.info(e); }
		try { messagesManager.detach(); } catch(Exception e) { Logger.info(e); }
		try { siplinkManager.onReset(); } catch(Exception e) { Logger.info(e); }
		try { chatHandler.shutdown(); } catch(Exception e) { Logger.info(e); }
		try { featuresManager.stop(); } catch(Exception e) { Logger.info(e); }
		try { voicemailNotifier.onAccountStopped(); } catch(Exception e) { Logger.info(e); }
		try { callRecorder.stop(); } catch(Exception e) { Logger.info(e); }
	}
	
	private void registerReceivers() {
		try {
			context.registerReceiver(regStateReceiver, new IntentFilter("com.cyteria.flexiroam.REGSTATE_CHANGED"), Context.RECEIVER_NOT_EXPORTED);
			Logger.debug("SipManager registered regStateReceiver");
		} catch(Exception e) {
			Logger.warn("SipManager regStateReceiver registration error: " + e);
		}

		try {
			context.registerReceiver(accountsReceiver, new IntentFilter("com.cyteria.flexiroam.SIP_ACOUNTS_MSG"), Context.RECEIVER_NOT_EXPORTED);
			Logger.debug("SipManager registered regStateReceiver");
		} catch(Exception e) {
			Logger.warn("SipManager accountsReceiver registration error: " + e);
		}
	}
	
	private void unregisterReceivers() {
		try {
			context.unregisterReceiver(regStateReceiver);
		} catch(IllegalArgumentException ex) {
			Logger.debug("Reciver was not registered");
		}
		catch(Exception e) {
			Logger.info(e);
		}
		try {
			context.unregisterReceiver(accountsReceiver);
		} catch(IllegalArgumentException ex) {
			Logger.debug("Reciver was not registered");
		} catch(Exception e) {
			Logger.info(e);
		}
	}
	
	private void startSipService() {
		// The handler is set before the service starts; otherwise the receiver would only log a
		// warning and drop the broadcast.
		SipManager$SipServiceReceiver.handler = handler;
		try {
			Logger.debug("SipManager starting service...");
			Intent activateIntent = new Intent(context, SipService.class);
			context.startService(activateIntent);
		} catch(Exception e) {
			Logger.info(e);
		}
	}
	
	final synchronized void bindService() {
		bindServiceWithCallback(null);
	}
	
	private synchronized void bindServiceWithCallback(SipServiceListener callback) {
		Logger.info("SipManager service initialized, binding to service...");
		// Binding happens only while no service is held. Otherwise the callback, if any, receives
		// the current service and an IllegalStateException is thrown anyway; bindService passes no
		// callback.
		if(service == null) {
			Intent bindIntent = new Intent(context, SipService.class);
			context.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		} else {
			if(callback != null)
				callback.onSipServiceReady(service);
			throw new IllegalStateException("SipManager already bound");
		}
	}
	
	private void unbindSipService() {
		try {
			// An IllegalArgumentException here means nothing was bound, and it is only logged.
			context.unbindService(serviceConnection);
		} catch(IllegalArgumentException ex) {
			Logger.debug("SipManager Unbinding is not possible");
		} catch(Exception e) {
			Logger.info(e);
		}
	}
	
	private static final int SIP_SERVICE_DEINIT_TIMEOUT = 1000;
	
	private void deinitService() {
		// Receivers and the binding are released first. The service is then asked by broadcast to
		// deinit after SIP_SERVICE_DEINIT_TIMEOUT (1000 ms), and the reference is dropped.
		unregisterReceivers();
		unbindSipService();
		Logger.debug(String.format("SipManager deinit service in %d ms", SIP_SERVICE_DEINIT_TIMEOUT));
		Intent intent = SipService.createDeinitIntent(SIP_SERVICE_DEINIT_TIMEOUT);
		context.sendBroadcast(intent);
		service = null;
	}

	@Override
	public void close() {
		// Status goes to idle before teardown, and the base close runs last.
		this.open = false;
		setStatus(STATUS_IDLE);
		shutdownManagers();
		deinitService();
		clearState();
		super.close();
	}

	@Override
	public void resetService() {
		try {
			// A RemoteException from the service is logged, not rethrown.
			if(service != null)
				service.reset();
		} catch(RemoteException e) {
			Logger.info(e);
		}
	}

	/**
	 * Register SipManager on the registrar
	 */
	@Override
	public void register() throws RegistrationException {
		synchronized(this) {
			// Without internet the method returns quietly, with no exception and no status change.
			if(!VippieApplication.isInternetAvailable()) {
				Logger.warn("SipManager - register call ignored, internet connection not available");
				return;
			}
			
			if (!open) {
				activate(true);
			}
		}
		// The lock is released here, so the stack and service registration run outside this
		// object's monitor.
		try {
			Logger.debug("SipManager calling sip stack registration...");
			super.register();
			// Before the service is bound the account registers once it connects (onSipOpened).
			if(service != null)
				service.register();
			Logger.debug("SipManager sip stack registered");
			voicemailNotifier.onAccountChanged(this);
		} catch(Exception e) {
			// Any failure sets STATUS_ERROR and is rethrown as a RegistrationException.
			setStatus(STATUS_ERROR);
			throw new RegistrationException(e);
		}
	}

	/**
	 * Remove current registration on the registrar
	 */
	@Override
	public synchronized void unregister() throws RegistrationException {
		// Does nothing when not registered. On success or failure the status ends up as idle.
		if(isRegistered()) {
			Logger.debug("SipManager - unregistering...");
			try {
				if(service != null)
					service.unregister();
				super.unregister();
				Logger.debug("SipManager - unregistered");
			} catch(Exception e) {
				setStatus(STATUS_IDLE);
				throw new RegistrationException(e);
			}
			setStatus(STATUS_IDLE);
		}
	}

	/**
	 * Handle a network state change
	 */
	@Override
	public synchronized void onNetworkChanged() throws RegistrationException {
		Logger.debug("SipManager - networkChanged...");
		try {
			// On success or failure the status ends as idle; a failure is rethrown as a
			// RegistrationException.
			if(service != null)
				service.onNetworkChanged();
			super.onNetworkChanged();
		} catch(Exception e) {
			setStatus(STATUS_IDLE);
			throw new RegistrationException(e);
		}
		setStatus(STATUS_IDLE);
	}

	@Override
	public CallsManager getCallsManager() {
		return callsManager;
	}

	/**
	 * The getters map base-class roles onto these managers: accounts come from codecConfigurator,
	 * presence from audioManager and network from siplinkManager.
	 */
	@Override
	public AccountsHolder getAccounts() {
		return codecConfigurator;
	}

	@Override
	public Presence getPresence() {
		return audioManager;
	}

	@Override
	public Messages getMessages() {
		return messagesManager;
	}

	@Override
	public NetworkManager getNetworkManager() {
		return siplinkManager;
	}

	@Override
	public Notifier getNotifier() {
		return voicemailNotifier;
	}

	@Override
	public Chat getChat() {
		return chatHandler;
	}

	@Override
	public SipServersManager getUriHelper() {
		return uriHelper;
	}

	@Override
	public SipCallRecorder getContacts() {
		return callRecorder;
	}

	@Override
	public AvatarManager getFeatures() {
		return featuresManager;
	}

	@Override
	public AttachmentUtils getAttachments() {
		return attachmentManager;
	}

	@Override
	protected void onSipOpened() {
		Logger.debug("SipManager onOpen");
		// Receivers are registered only here, so registration and account broadcasts arrive only
		// once the service reports it is ready. The service is reset before the base class is
		// notified.
		registerReceivers();
		resetService();
		super.onSipOpened();
	}
	
	@Override
	public boolean isOpened() {
		return open;
	}
	
	@Override
	public boolean isStopping() {
		return paused;
	}
	
	@Override
	public void setStopping(boolean isPaused) {
		this.paused = isPaused;
	}
}
