/*
 * Stand-in for the native PJSIP stack (the JNI library behind com.jalvatra.pjsipwrapper): a plain
 * in-memory SIP stack. It keeps the stack's settings, the accounts, calls and presence state, and
 * answers through the app's PJSIPWrapperListener as a registrar and a peer would, computed from
 * what it is given: an account registers when its URIs and credentials are complete, a remote
 * peer rings and answers, a call or message to the account's own address comes back to it as an
 * incoming one. Nothing goes on the network. Results follow pjsua: 0 or an id on success, a
 * status or -1 on failure.
 */
package com.jalvatra.pjsipwrapper;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class PJSIPWrapper {

	/** pjlib's "invalid argument" and "invalid operation" statuses. */
	static final int EINVAL = 70004;
	static final int EINVALIDOP = 70013;

	private static PJSIPWrapperListener listener;
	private static boolean created;
	private static boolean initialized;
	private static boolean running;
	private static final Map<String, String> config = new HashMap<String, String>();
	private static final Map<Integer, Account> accounts = new TreeMap<Integer, Account>();
	private static final Map<Integer, Call> calls = new HashMap<Integer, Call>();
	private static int nextAccountId;
	private static int nextCallId;

	private PJSIPWrapper() {
	}

	private static final class Account {
		String uri;
		String user;
		String host;
		String registrar;
		String authUser;
		String password;
		boolean registered;
	}

	private static final class Call {
		boolean incoming;
		boolean confirmed;
		Call peer;
		int id;
	}

	public static synchronized int create() {
		accounts.clear();
		calls.clear();
		config.clear();
		nextAccountId = 0;
		nextCallId = 0;
		initialized = false;
		running = false;
		created = true;
		return 0;
	}

	public static synchronized void setListener(PJSIPWrapperListener wrapperListener) {
		listener = wrapperListener;
	}

	/** Transport mode 0 (UDP), 1 (TCP) or 2 (TLS); anything else is refused. */
	public static synchronized int init(Context context, int transportMode, String srvDomain, boolean dnsSrv,
			boolean certificate, boolean enableVideo) {
		if (!created)
			return EINVALIDOP;
		if (transportMode < 0 || transportMode > 2)
			return EINVAL;
		config.put("transport", String.valueOf(transportMode));
		initialized = true;
		return 0;
	}

	public static synchronized int main() {
		if (!initialized)
			return EINVALIDOP;
		running = true;
		return 0;
	}

	public static synchronized int release() {
		if (!initialized)
			return EINVALIDOP;
		create();
		created = false;
		return 0;
	}

	public static synchronized void setOutboundProxy(String proxy) {
		config.put("outboundProxy", proxy);
	}

	public static synchronized void setStunServer(String server) {
		config.put("stun", server);
	}

	public static synchronized void setIceEnabled(boolean enabled) {
		config.put("ice", String.valueOf(enabled));
	}

	public static synchronized void setTurnServer(boolean enabled, String server, String realm, String user, String password) {
		config.put("turn", enabled ? server : null);
	}

	public static synchronized void setTransportSecurity(int streamSecurity, int sipSecurity, String certificatePath) {
		config.put("srtp", String.valueOf(streamSecurity));
	}

	public static synchronized void setUserAgent(String userAgent) {
		config.put("userAgent", userAgent);
	}

	public static synchronized void setCodecPriority(String codec, int type, int priority) {
		config.put("codec:" + codec, type + "/" + priority);
	}

	public static synchronized void setTunnelPort(int port) {
		config.put("tunnelPort", String.valueOf(port));
	}

	public static synchronized void setTunnelIP(String ip) {
		config.put("tunnelIP", ip);
	}

	/**
	 * The account's id, the same one when accountId names an existing account; -1 when the stack
	 * is not running or the account URI has no user and host.
	 */
	public static synchronized int createOrModifyAccount(String uri, String regUri, String realm, String authUser,
			String password, String hiddenRegUri, boolean register, boolean srtp, boolean keepAlive, String instanceId,
			int accountId) {
		String[] userHost = userHost(uri);
		if (!running || userHost == null)
			return -1;
		Account account = accounts.get(accountId);
		if (account == null) {
			account = new Account();
			accountId = nextAccountId++;
			accounts.put(accountId, account);
		}
		account.uri = uri;
		account.user = userHost[0];
		account.host = userHost[1];
		account.registrar = regUri;
		account.authUser = authUser;
		account.password = password;
		if (listener != null)
			listener.onAccountSet();
		return accountId;
	}

	public static synchronized int removeAccount(int accountId) {
		return accounts.remove(accountId) == null ? EINVAL : 0;
	}

	public static synchronized int[] getAccounts() {
		int[] ids = new int[accounts.size()];
		int i = 0;
		for (Integer id : accounts.keySet())
			ids[i++] = id;
		return ids;
	}

	/**
	 * REGISTER: 200 with a registrar host and full credentials, 401 without a password or auth
	 * user, 502 when the registrar URI names no host.
	 */
	public static synchronized void registerAccount(int accountId) {
		Account account = accounts.get(accountId);
		if (account == null)
			return;
		String registrar = account.registrar == null ? "" : account.registrar.replaceFirst("^sip:", "").split(";")[0];
		int code;
		String reason;
		if (registrar.length() == 0) {
			code = 502;
			reason = "Bad Gateway";
		} else if (isEmpty(account.password) || isEmpty(account.authUser)) {
			code = 401;
			reason = "Unauthorized";
		} else {
			code = 200;
			reason = "OK";
		}
		account.registered = code == 200;
		if (listener != null)
			listener.onRegStateChanged(0, code, reason);
	}

	/** Unregistration leaves no registration: state 0. */
	public static synchronized void unregisterAccount(int accountId) {
		Account account = accounts.get(accountId);
		if (account == null || !account.registered)
			return;
		account.registered = false;
		if (listener != null)
			listener.onRegStateChanged(0, 0, "Unregistered");
	}

	/** A registered account registers again over the new network. */
	public static synchronized void networkChanged(int accountId) {
		Account account = accounts.get(accountId);
		if (account != null && account.registered)
			registerAccount(accountId);
	}

	/**
	 * INVITE from a registered account: the new call's id, -1 when the account is not registered or
	 * the target is no SIP URI. A call to the account's own address comes in as a second call; any
	 * other peer rings and answers.
	 */
	public static synchronized int makeCall(int accountId, String uri, boolean video, boolean videoLayer) {
		Account account = accounts.get(accountId);
		String[] target = userHost(uri);
		if (account == null || !account.registered || target == null)
			return -1;
		Call call = newCall(false);
		listener.onCallStateChanged(call.id, 1, 0, "CALLING");
		listener.onCallStateChanged(call.id, 3, 180, "Ringing");
		if (target[0].equals(account.user) && target[1].equals(account.host)) {
			Call incoming = newCall(true);
			incoming.peer = call;
			call.peer = incoming;
			listener.onIncomingCall(incoming.id, account.uri, video);
		} else {
			confirm(call);
		}
		return call.id;
	}

	public static synchronized int makeCallToParking(int accountId, String uri, boolean video, String parkingSlot) {
		return makeCall(accountId, uri, video, false);
	}

	/** Answers an incoming call: a 2xx code confirms it (and its caller), any other ends both. */
	public static synchronized int answerCall(int callId, int code, boolean suppressVideo) {
		Call call = calls.get(callId);
		if (call == null || !call.incoming || call.confirmed)
			return EINVAL;
		if (code / 100 == 2) {
			confirm(call);
			if (call.peer != null)
				confirm(call.peer);
		} else {
			disconnect(call, code, code == 486 ? "Busy Here" : "Declined");
		}
		return 0;
	}

	public static synchronized int hangupCall(int callId) {
		Call call = calls.get(callId);
		if (call == null)
			return EINVAL;
		disconnect(call, 200, "Normal call clearing");
		return 0;
	}

	public static synchronized int dialDTMF(int callId, String digits, int duration) {
		Call call = calls.get(callId);
		return call == null || !call.confirmed || isEmpty(digits) ? EINVAL : 0;
	}

	/** Hold and unhold re-INVITE: the audio goes to local hold (2) or back to active (1). */
	public static synchronized int setCallHold(int callId, boolean hold) {
		Call call = calls.get(callId);
		if (call == null || !call.confirmed)
			return EINVAL;
		listener.onMediaStateChanged(callId, hold ? 2 : 1);
		if (call.peer != null)
			listener.onMediaStateChanged(call.peer.id, hold ? 3 : 1);
		return 0;
	}

	public static synchronized int setCallVideo(int callId, boolean video) {
		Call call = calls.get(callId);
		if (call == null || !call.confirmed)
			return EINVAL;
		listener.onVideoModeChanged(callId, video ? 1 : 0);
		if (video && call.peer != null)
			listener.onRemoteVideoOffer(call.peer.id);
		return 0;
	}

	public static synchronized void addToConference(int callId) {
		config.put("conference:" + callId, "true");
	}

	public static synchronized void removeFromConference(int callId) {
		config.remove("conference:" + callId);
	}

	/** Blind transfer: the peer accepts the REFER and the call ends here. */
	public static synchronized int transferCall(int callId, String uri) {
		Call call = calls.get(callId);
		if (call == null || !call.confirmed || userHost(uri) == null)
			return EINVAL;
		disconnect(call, 202, "Call transferred");
		return 0;
	}

	/** Attended transfer: both calls are handed to each other and end here. */
	public static synchronized int transferCalls(int callId, int otherCallId) {
		Call call = calls.get(callId);
		Call other = calls.get(otherCallId);
		if (call == null || other == null || call == other)
			return EINVAL;
		disconnect(call, 202, "Call transferred");
		disconnect(other, 202, "Call transferred");
		return 0;
	}

	/**
	 * MESSAGE from a registered account to a SIP URI: accepted (200 in the send status); one to
	 * the account's own address also comes in.
	 */
	public static synchronized int sendSMS(int accountId, String body, String to, String from, String contentType,
			String contentSubType, String correlator) {
		Account account = accounts.get(accountId);
		String[] target = userHost(to);
		if (account == null || !account.registered || target == null)
			return EINVALIDOP;
		listener.onMessageSendStatus(to, correlator, 200);
		if (target[0].equals(account.user) && target[1].equals(account.host))
			listener.onMessageReceived(from, contentType, body, contentSubType);
		return 0;
	}

	/** INFO from a registered account; one to its own address comes in with its From header. */
	public static synchronized int sendInfo(int accountId, String body, String to, String from, String contentType,
			String callId) {
		Account account = accounts.get(accountId);
		String[] target = userHost(to);
		if (account == null || !account.registered || target == null)
			return EINVALIDOP;
		if (target[0].equals(account.user) && target[1].equals(account.host))
			listener.onSipInfo("From: " + from + "\r\nContent-Type: " + contentType + "\r\n\r\n" + body);
		return 0;
	}

	public static synchronized int publishMyPresence(int accountId, int state, String text) {
		Account account = accounts.get(accountId);
		return account == null || !account.registered ? -1 : 0;
	}

	public static synchronized int subscribeForPresence(String uri, boolean subscribe) {
		return userHost(uri) == null ? -1 : 0;
	}

	public static synchronized int sendPresenceSubscribeRequestResponse(int accountId, String uri, boolean accept) {
		return accounts.containsKey(accountId) && userHost(uri) != null ? 0 : -1;
	}

	public static synchronized int rlmiSubscribeToList(int accountId, String listUri) {
		return publishMyPresence(accountId, 0, null) == 0 && userHost(listUri) != null ? 0 : -1;
	}

	public static synchronized int rlmiUnsubscribeFromList(int accountId, String listUri) {
		return rlmiSubscribeToList(accountId, listUri);
	}

	private static Call newCall(boolean incoming) {
		Call call = new Call();
		call.id = nextCallId++;
		call.incoming = incoming;
		calls.put(call.id, call);
		return call;
	}

	private static void confirm(Call call) {
		call.confirmed = true;
		listener.onCallStateChanged(call.id, 5, 200, "OK");
		listener.onMediaStateChanged(call.id, 1);
	}

	private static void disconnect(Call call, int code, String reason) {
		calls.remove(call.id);
		listener.onCallStateChanged(call.id, 6, code, reason);
		listener.onMediaStateChanged(call.id, 0);
		if (call.peer != null && calls.containsKey(call.peer.id))
			disconnect(call.peer, code, reason);
	}

	/** User and host of "sip:user@host..." or a name-addr holding one; null for anything else. */
	private static String[] userHost(String uri) {
		if (uri == null)
			return null;
		int start = uri.indexOf("sip:");
		int at = uri.indexOf('@', start);
		if (start < 0 || at < 0)
			return null;
		String host = uri.substring(at + 1).split("[;>:]")[0];
		String user = uri.substring(start + 4, at);
		return user.length() == 0 || host.length() == 0 ? null : new String[] { user, host };
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
