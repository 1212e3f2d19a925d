/*
 * Wraps the static PJSIPWrapper native API as process-wide static state. init reads
 * AccountSettings, installs PJSipBroadcastListener, and pushes proxy, STUN, ICE, TURN, user agent
 * and stream security into the wrapper before starting it. After init, createOrModifyAccount
 * builds the local and registrar URIs and stores the wrapper's account id, which register, calls,
 * messaging and presence pass back to the wrapper. Most public operations return early, or return
 * -1, before init, and turn a nonzero wrapper status into SipException. setContext must come
 * before init, because getUserAgent reads the static context rather than init's parameter.
 */
package com.cyteria.flexiroam.service.sip;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.registration.UuidProvider;
import com.cyteria.flexiroam.settings.AccountSettings;
import com.cyteria.flexiroam.util.DeviceInfo;
import com.jalvatra.config.StreamEncryption;
import com.jalvatra.config.TransportMode;
import com.jalvatra.pjsipwrapper.PJSIPWrapper;
import com.jalvatra.util.Logger;

public class PJSipManager {

	// current account id and registration state
	private static int accountId = -1;

	/**
	 * Written by PJSipBroadcastListener on every registration callback and reset to -1 whenever an
	 * account is created or modified. It is read through getRegistrationState.
	 */
	static int registrationState;

	/**
	 * These hold the values from the last createOrModifyAccount call. getLocalUri rebuilds the
	 * local URI from them, so sendInfo and sendMessage use whatever they held at that point.
	 */
	private static String user;
	private static String displayName;
	private static String host;
	private static int port;
	private static String authName;
	/**
	 * Set in init and read by appendTransport. Before init it is 0, so any URI built then gets no
	 * transport suffix.
	 */
	private static int transportMode;

	/**
	 * Guards most entry points. It becomes true only at the end of init, once both wrapper calls
	 * have returned 0, and is cleared at the start of release.
	 */
	private static boolean initialized;

	/**
	 * Used for the user agent's app name, the certificate path in stream mode 3 and sending
	 * broadcasts; broadcast drops Intents while it is null.
	 */
	protected static Context context;

	public static void setContext(Context context) {
		PJSipManager.context = context;
	}

	public static int createWrapper() {
		return PJSIPWrapper.create();
	}

	public static synchronized void init(Context ctx) throws SipException {
		AccountSettings settings = VippieApplication.getAccountSettings();

		int mode = settings.getTransportMode();
		Logger.info("SipService: Transport mode: "
				+ TransportMode.getName(mode));
		transportMode = mode;
		// No SRV domain is given to the wrapper. DNS SRV is still switched on or off separately by
		// the settings flag passed to init.
		final String srvRecordsDomain = null;
		final boolean enableDNSSrv = settings.isDnsSrvEnabled();
		final boolean enableCert = settings.isCertificateEnabled();
		if (enableCert) {
			VippieApplication.prepareCertificate();
		}
		Logger.debug("PJSIPManager.init: transport="
				+ TransportMode.getName(mode) + " ,srvRecordsDomain="
				+ srvRecordsDomain);
		// The listener is installed before the wrapper is started, so it is already in place for
		// any callback raised while starting.
		PJSIPWrapper.setListener(new PJSipBroadcastListener());

		applyConfig(settings);

		int wrapperStatus = PJSIPWrapper.init(ctx, mode, srvRecordsDomain,
				enableDNSSrv, enableCert, true);
		// If either wrapper call fails, initialized stays false. Later operations are then no-ops,
		// and release returns early as well.
		if (wrapperStatus != 0) {
			throw new SipException("PJSIPWrapper.init: " + wrapperStatus);
		}

		wrapperStatus = PJSIPWrapper.main();
		if (wrapperStatus != 0) {
			throw new SipException("PJSIPWrapper.main(): " + wrapperStatus);
		}

		initialized = true;
	}

	/**
	 * Network settings come first, then the user agent, then transport security.
	 * reloadNatTraversal reapplies only the network part.
	 */
	private static void applyConfig(final AccountSettings settings) {
		applyNetworkSettings(settings);
		setUserAgent();
		setTransportSecurity(settings);
	}

	private static void applyNetworkSettings(final AccountSettings settings) {
		setOutboundProxy(settings);
		setStunServer(settings);
		setIceEnabled(settings);
		setTurnServer(settings);
	}

	private static void setOutboundProxy(final AccountSettings settings) {
		String outboundProxy = settings.getOutboundProxy();
		// A bare host gets the sip: scheme plus the transport suffix, so in TCP mode "host"
		// becomes "sip:host;lr;transport=tcp". A value that already starts with sip: is passed as
		// is, and null or empty is passed unchanged.
		if (!isEmpty(outboundProxy) && !outboundProxy.startsWith("sip:")) {
			outboundProxy = appendTransport("sip:" + outboundProxy);
		}

		Logger.debug("PJSipManager.setOutboundProxy=" + outboundProxy);
		PJSIPWrapper.setOutboundProxy(outboundProxy);
	}

	private static void setStunServer(final AccountSettings settings) {
		String stunServer = settings.getStunServer();
		// 1: the proxy host is the STUN server, 2: the configured STUN server
		switch (settings.getStunType()) {
		case 1:
			stunServer = settings.getProxy();
			break;
		case 2:
			break;
		// Any other STUN type turns STUN off by passing null.
		default:
			stunServer = null;
		}
		// An empty string from either source is also turned into null, so the wrapper never
		// receives an empty server name.
		if (isEmpty(stunServer)) {
			stunServer = null;
		}
		Logger.debug("PJSipManager.setStunServer=" + stunServer);
		PJSIPWrapper.setStunServer(stunServer);
	}

	private static void setIceEnabled(final AccountSettings settings) {
		boolean enableIce = settings.isIceEnabled();
		Logger.debug("PJSipManager.setIceEnabled=" + enableIce);
		PJSIPWrapper.setIceEnabled(enableIce);
	}

	private static void setTurnServer(final AccountSettings settings) {
		boolean turnEnabled = settings.isTurnEnabled();
		// When TURN is disabled the wrapper is told so, which clears earlier TURN settings.
		if (turnEnabled) {
			final String turnServer = settings.getTurnServer();
			final String turnServerRealm = settings.getTurnServerRealm();
			final String turnServerUsername = settings.getTurnServerUsername();
			final String turnServerPassword = settings.getTurnServerPassword();
			// The password is never written to the log; only a mask appears when one is set.
			Logger.debug(String
					.format("PJSipManager.setTurnServer enabled=%b,turnServer=%s,realm=%s,username=%s,password=%s",
							turnEnabled, turnServer, turnServerRealm,
							turnServerUsername, turnServerPassword != null ? "****" : null));
			PJSIPWrapper.setTurnServer(turnEnabled, turnServer,
					turnServerRealm, turnServerUsername, turnServerPassword);
		} else {
			PJSIPWrapper.setTurnServer(false, null, null, null, null);
		}

	}

	private static void setTransportSecurity(final AccountSettings settings) {
		final int streamSecurity = settings.getStreamSecurity();
		// Signaling security is fixed at mode 1 whatever the settings say; only stream security
		// comes from settings.
		final int sipSecurity = 1;
		Logger.debug(String
				.format("PJSIPManager.security transport stream encription: %s, secureSignalMode: %d",
						StreamEncryption
								.getName(streamSecurity), sipSecurity));
		// Only stream security mode 3 asks for a certificate file path, which needs context to be
		// set; every other mode passes an empty path.
		final String certPath = (streamSecurity == 3) ? settings.getCertificateFile(context)
				.getAbsolutePath() : "";

		PJSIPWrapper.setTransportSecurity(streamSecurity,
				sipSecurity, certPath);
	}

	private static void setUserAgent() {
		PJSIPWrapper.setUserAgent(getUserAgent());
	}

	public static String getUserAgent() {
		// The condition is always false, so the agent is always built, as in "App/x.y (Android
		// r)Model" with no space before the model.
		final String userAgent = !"".equals("") ? "": (context.getString(R.string.app_name) + "/" + DeviceInfo.getAppVersion() + " (Android "
						+ Build.VERSION.RELEASE + ")" + Build.MODEL);
		Logger.debug("PJSIPManager.init: userAgent=" + userAgent);
		return userAgent;
	}

	public static synchronized void release() throws SipException {
		if (!initialized) {
			Logger.info("PJSIPManager release ignored - already released");
			return;
		}
		// Cleared before any teardown, so even when the wrapper release fails, later calls treat
		// the stack as stopped and a second release is ignored.
		initialized = false;

		// Accounts are removed while the wrapper is still running, before it is released.
		removeAllAccounts();

		int status = PJSIPWrapper.release();
		// The listener is cleared whatever the release status, before any exception is thrown.
		PJSIPWrapper.setListener(null);

		if (status != 0) {
			throw new SipException("PJSIPWrapper.release(): " + status);
		}
	}

	public static synchronized void register() {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring register");
			return;
		}
		Logger.debug("PJSIPManager register accound id:" + accountId);
		// Passes the stored id, which is -1 until createOrModifyAccount succeeds.
		PJSIPWrapper.registerAccount(accountId);
	}

	public static synchronized void createOrModifyAccount() throws SipException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring register");
			return;
		}
		AccountSettings settings = VippieApplication.getAccountSettings();

		int type = settings.getStunType();
		
		VippieApplication.getConnectionType();
		
		// With STUN type 1 the port is 0, which getLocalUri leaves out of the URI.
		int sipPort = (type == 1) ? 0 : settings.getPort();
		createOrModifyAccount(settings.getUser(), settings.getPassword(),
				settings.getProxy(), sipPort, settings.getAuthName(),
				settings.getDisplayName(), settings.isSrtpEnabled(), false);

		Logger.debug("PJSIPManager createOrModifyAccount: id=" + accountId);
		// The wrapper's id is stored before this check, so a negative id stays in accountId and
		// makes later makeCall calls throw.
		if (accountId < 0) {
			throw new SipException("PJSIPWrapper.register(): accountId="
					+ accountId);
		}

	}

	/**
	 * Notifies PJSIP about a network change.
	 */
	public static synchronized void networkChanged() {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring networkChanged");
			return;
		}

		PJSIPWrapper.networkChanged(accountId);
	}

	public static synchronized void unregister() {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring unregister");
			return;
		}
		PJSIPWrapper.unregisterAccount(accountId);
	}

	public static synchronized int makeCall(String uri, boolean isVideoCall,
			boolean enableVideoLayer) throws SipException {
		// Before init this returns -1 without throwing, while a missing account throws; callers
		// must handle both.
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring call");
			return -1;
		}
		if (accountId < 0) {
			throw new SipException(
					"PJSIPWrapper.makeCall: Account not registered");
		}
		Logger.debug(String.format("PJSIPManager make call - number: %s", uri));
		// Only the transport suffix is appended; the number or URI is otherwise passed on as
		// given.
		uri = toUri(uri);
		Logger.debug(String.format("PJSIPManager make call - uri: %s", uri));
		int callId = PJSIPWrapper.makeCall(accountId, uri, isVideoCall,
				enableVideoLayer);
		if (callId < 0) {
			throw new SipException("PJSIPWrapper.makeCall: callId=" + callId);
		}
		return callId;
	}
	
	/**
	 * Uses the same guards and URI handling as makeCall, but the wrapper also receives the parking
	 * slot and the resume-video flag.
	 */
	public static synchronized int makeCallToParking(String uri, boolean resumeVideo, String parkingSlot) throws SipException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring call");
			return -1;
		}
		if (accountId < 0) {
			throw new SipException("PJSIPWrapper.makeCall: Account not registered");
		}
		Logger.debug(String.format("PJSIPManager make call - number: %s", uri));
		uri = toUri(uri);
		Logger.debug(String.format("PJSIPManager make call - uri: %s", uri));
		int callId = PJSIPWrapper.makeCallToParking(accountId, uri, resumeVideo, parkingSlot);
		if (callId < 0) {
			throw new SipException("PJSIPWrapper.makeCall: callId=" + callId);
		}
		return callId;
	}

	public static synchronized void hangupCall(int callId) throws SipException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring release call");
			return;
		}
		// Negative ids, such as the -1 that makeCall returns before init, are logged and never
		// sent to the wrapper.
		if (callId >= 0) {
			final int status = PJSIPWrapper.hangupCall(callId);
			if (status != 0) {
				throw new SipException("PJSIPWrapper.makeCall: status="
						+ status);
			}
			Logger.warn("PJSIPManager releasing call with id < 0 ignored");
		} else {
			Logger.warn("PJSIPManager releasing call with id < 0 ignored");
		}
	}

	public static synchronized void acceptCall(int callId, boolean suppressVideo)
			throws SipException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring accept call");
			return;
		}
		if (callId >= 0) {
			// Answers with SIP status 200 OK.
			answerCall(callId, 200, suppressVideo);
		} else {
			Logger.warn("PJSIPManager answering call with id < 0 ignored");
		}
	}

	public static synchronized void rejectCall(int callId) throws SipException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring reject call");
			return;
		}
		if (callId >= 0) {
			// Rejects with SIP status 486 Busy Here.
			answerCall(callId, 486, false);
		} else {
			Logger.warn("PJSIPManager rejecting call with id < 0 ignored");
		}
	}

	/**
	 * Shared by acceptCall and rejectCall. Its own initialized check lets it stand alone, and a
	 * nonzero wrapper status becomes SipException.
	 */
	private static synchronized void answerCall(int callId, int code,
			boolean suppressVideo) throws SipException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring answer call");
			return;
		}
		int status = PJSIPWrapper.answerCall(callId, code, suppressVideo);
		if (status != 0) {
			throw new SipException("PJSIPWrapper.answerCall: status=" + status);
		}
	}

	public static synchronized void dialDTMF(int callId, String digit,
			int duration) throws SipException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring dial DTMF");
			return;
		}
		int status = PJSIPWrapper.dialDTMF(callId, digit, duration);
		if (status != 0) {
			throw new SipException("PJSIPWrapper.dialDTMF: status=" + status);
		}
	}

	public static void setCallHold(int callId, boolean holdCall)
			throws SipException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring call hold");
			return;
		}
		int status = PJSIPWrapper.setCallHold(callId, holdCall);
		if (status != 0) {
			throw new SipException("PJSIPWrapper.setCallHold: status=" + status);
		}
	}

	public static void setCallVideo(int callId, boolean reinvite)
			throws SipException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring call set video");
			return;
		}
		int status = PJSIPWrapper.setCallVideo(callId, reinvite);
		if (status != 0) {
			throw new SipException("PJSIPWrapper.setCallVideo: status="
					+ status);
		}
	}

	public static synchronized void addToConference(int callId) {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring add to conference");
			return;
		}
		PJSIPWrapper.addToConference(callId);
	}

	public static synchronized void removeFromConference(int callId) {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring remove from conference");
			return;
		}
		PJSIPWrapper.removeFromConference(callId);
	}

	public static void transferCall(int callId, String uri)
			throws SipException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring transfer call");
			return;
		}
		// The target gets the transport suffix, the same way as in makeCall.
		uri = toUri(uri);
		int status = PJSIPWrapper.transferCall(callId, uri);
		if (status != 0) {
			throw new SipException(
					"PJSIPWrapper.transferCall: status=" + status);
		}
	}

	public static synchronized void transferCalls(int callId1, int callId2)
			throws SipException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring transfers calls");
			return;
		}
		int status = PJSIPWrapper.transferCalls(callId1, callId2);
		if (status != 0) {
			throw new SipException("PJSIPWrapper.transferCalls: status="
					+ status);
		}
	}

	public static void sendInfo(String body, String uri,
			String contentType, String callId) throws SipException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - send info");
			return;
		}
		// The From URI is rebuilt from the fields stored by the last createOrModifyAccount call.
		String from = getLocalUri();
		// A one-character body is padded with a space, so "5" becomes "5 ". body must not be null
		// here, because length() runs before the null-aware log.
		String paddedBody = body.length() == 1 ? body + " " : body;
		String targetUri = toUri(uri);
		Logger.debug(String
				.format("PJSIPManager - send info - uri: %s from: %s number: %s callId: %smessage: %d char(s)",
						targetUri, from, uri, callId, body != null ? body.length()
								: -1));

		// The wrapper receives the padded body, while the log above reports the original length.
		int wrapperStatus = PJSIPWrapper.sendInfo(accountId, paddedBody, targetUri, from,
				contentType, callId);
		Logger.debug(String.format("PJSIPWrapper send info - status: %d uri: %s",
				wrapperStatus, targetUri));
		if (wrapperStatus != 0) {
			throw new SipException("PJSIPWrapper.sendInfo: status="
					+ wrapperStatus);
		}
	}

	public static void sendMessage(String body, String uri,
			String contentType, String contentSubType,
			String confirmationCorrelator) throws SipException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - send message");
			return;
		}
		String from = getLocalUri();
		// Same one-character padding as in sendInfo.
		String paddedBody = body.length() == 1 ? body + " " : body;
		String targetUri = toUri(uri);
		Logger.debug(String
				.format("PJSIPManager - send message - uri: %s from: %s number: %s message: %d char(s) confirmationId: %s",
						targetUri, from, uri, body != null ? body.length() : -1,
						confirmationCorrelator));

		int wrapperStatus = PJSIPWrapper.sendSMS(accountId, paddedBody, targetUri, from,
				contentType, contentSubType, confirmationCorrelator);
		Logger.debug(String.format("PJSIPWrapper sendSMS - status: %d uri: %s",
				wrapperStatus, targetUri));

		if (wrapperStatus != 0) {
			throw new SipException("PJSIPWrapper.sendMessage: status="
					+ wrapperStatus);
		}
	}

	public static synchronized void setCodecPriority(String codecId,
			int codecType, int priority) {

		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring set codec priority");
			return;
		}
		PJSIPWrapper.setCodecPriority(codecId, codecType, priority);
	}

	public static synchronized void setTunnelPort(int port) {
		// Unlike most calls here, this has no initialized check, so the value reaches the wrapper
		// whether or not init has run; setTunnelIP is the same.
		PJSIPWrapper.setTunnelPort(port);
	}

	public static synchronized void setTunnelIP(String ip) {
		PJSIPWrapper.setTunnelIP(ip);
	}

	public static synchronized int publishMyPresence(int state,
			String activityText) {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring publishMyPresence");
			return -1;
		}
		// Returns the wrapper's result directly, or -1 before init.
		return PJSIPWrapper.publishMyPresence(accountId, state, activityText);
	}

	public static synchronized int subscribeForPresence(String calleeUri,
			boolean subscribe) {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring subscribeForPresence");
			return -1;
		}
		// The callee URI gets the transport suffix, whereas sendPresenceSubscribeRequestResponse
		// passes its uri unchanged.
		calleeUri = appendTransport(calleeUri);
		Logger.warn(String.format(
				"PJSIPManager subscribe to presence:%s subscribe:%b", calleeUri,
				subscribe));
		return PJSIPWrapper.subscribeForPresence(calleeUri, subscribe);
	}

	public static synchronized int sendPresenceSubscribeRequestResponse(
			String uri, boolean accept) {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring sendPresenceSubscribeRequestResponse");
			return -1;
		}
		return PJSIPWrapper.sendPresenceSubscribeRequestResponse(accountId,
				uri, accept);
	}

	private static void createOrModifyAccount(String user, String pwd,
			String proxy, int port, String authName, String displayName,
			boolean enableSRTP, boolean sendKeepAlive) {
		// Stores the arguments in static fields so that getLocalUri, here and in later sends,
		// builds the same local URI.
		PJSipManager.host = proxy;
		PJSipManager.user = user;
		PJSipManager.displayName = displayName;
		PJSipManager.authName = authName;
		PJSipManager.port = port;

		// An empty display name or auth name becomes null. A null display name drops the quoted
		// name from the local URI, and a null auth name makes user the auth name below.
		if (isEmpty(PJSipManager.displayName)) {
			PJSipManager.displayName = null;
		}
		if (isEmpty(PJSipManager.authName)) {
			PJSipManager.authName = null;
		}
		String uri = getLocalUri();
		// The registrar URI uses the proxy host without a port, for example
		// "sip:host;lr;transport=tls" in TLS mode, and a ";hide" variant is passed as well.
		String reguri = String.format("sip:%s", PJSipManager.host);
		reguri = appendTransport(reguri);
		String hiddenRegUri = reguri + ";hide";
		// Reset so that getRegistrationState reports -1 until the listener's next registration
		// callback.
		registrationState = -1;
		final String instanceId = getInstanceId();
		Logger.debug(String.format(
				"SIP createOrModifyAccount: uri=%s reguri=%s instance=%s", uri,
				reguri, instanceId));
		// The current accountId, -1 when there is none, is passed along with the settings, and the
		// returned id replaces it. The public caller treats a negative result as failure.
		accountId = PJSIPWrapper.createOrModifyAccount(uri, reguri, "*",
				PJSipManager.authName != null ? PJSipManager.authName : user,
				pwd, hiddenRegUri, true, enableSRTP, sendKeepAlive, instanceId,
				accountId);
	}

	private static String getInstanceId() {
		// Wraps the UUID as "<urn:uuid:...>" for the wrapper's instance id.
		return String.format("<urn:uuid:%s>", UuidProvider.getUuid());
	}

	private static void removeAccount(int accountId) {
		if (accountId >= 0) {
			int status = PJSIPWrapper.removeAccount(accountId);
			if (status == 0) {
				// The stored id is reset after any successful removal, even when the id removed is
				// not the stored one.
				PJSipManager.accountId = -1;
				Logger.debug("PJSIPManager: account removed: id=" + accountId);
			} else {
				Logger.debug("PJSIPManager: cannot remove account: id=" + accountId);
			}
		}
	}

	private static void removeAllAccounts() {
		// Removes every account the wrapper reports, not only the one stored here.
		int[] accounts = PJSIPWrapper.getAccounts();
		for (int account : accounts) {
			removeAccount(account);
		}
	}

	private static String toUri(String uri) {
		return appendTransport(uri);
	}

	private static String getLocalUri() {
		String server;
		// Ports 5060 and 0 are left out of the URI; any other port is appended, as in "host:5080".
		if (PJSipManager.port != 5060 && PJSipManager.port != 0) {
			server = PJSipManager.host + ":" + PJSipManager.port;
		} else {
			server = PJSipManager.host;
		}

		// With a display name the result looks like "\"Name\"
		// <sip:user@host:5080;lr;transport=tcp>" in TCP mode; without one it is
		// "sip:user@host;lr;transport=tcp".
		if (displayName != null) {
			return String.format("\"%s\" <sip:%s@%s%s>",
					PJSipManager.displayName, PJSipManager.user, server,
					appendTransport(""));
		}

		return String.format("sip:%s@%s%s", PJSipManager.user, server,
				appendTransport(""));
	}

	private static boolean isEmpty(String s) {
		return (s == null) || (s.equals(""));
	}

	public static int getAccountId() {
		return accountId;
	}

	public static int getRegistrationState() {
		// Reports 0 while no account exists; otherwise it returns the listener's last value, or -1
		// right after an account change.
		return (accountId < 0) ? 0
				: registrationState;
	}

	final static void broadcast(Intent intent) {
		if (context != null) {
			// setPackage limits delivery to receivers inside this app.
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
		}
	}

	private static String appendTransport(String uri) {
		// Mode 1 appends ";lr;transport=tcp" and mode 2 appends ";lr;transport=tls"; any other
		// mode leaves the URI unchanged. getLocalUri calls this on "" to get the bare suffix.
		switch (transportMode) {
		case 1:
			uri += ";lr;transport=tcp";
			break;
		case 2:
			uri += ";lr;transport=tls";
			break;
		}
		return uri;
	}

	public static synchronized int rlmiSubscribeToList(String listUri) {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring rlmiSubscribeToList");
			return -1;
		}
		// The list URI gets the transport suffix, while rlmiUnsubscribeFromList passes it
		// unchanged.
		listUri = appendTransport(listUri);
		Logger.warn(String.format(
				"PJSIPManager rlmi subscribe to presence list:%s", listUri));
		return PJSIPWrapper.rlmiSubscribeToList(accountId, listUri);
	}

	public static synchronized boolean isInitialized() {
		return initialized;
	}

	public static synchronized int rlmiUnsubscribeFromList(String listUri) {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring rlmiUnsubscribeFromList");
			return -1;
		}
		return PJSIPWrapper.rlmiUnsubscribeFromList(accountId, listUri);
	}

	public static void reloadNatTraversal() {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring reloadNatTraversal");
			return;
		}
		// Reapplies only the proxy, STUN, ICE and TURN settings. The user agent and stream
		// security stay as init set them.
		applyNetworkSettings(VippieApplication.getAccountSettings());
	}

}
