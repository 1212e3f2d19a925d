/*
 * Declares the operations the SIP service offers over its binder: account and registration
 * control, calls and their media, text messages, tunnel and codec settings, and presence. Every
 * method may throw RemoteException when it goes through the proxy, where each one has a fixed
 * transaction code. In the binder, makeCall, makeParkingCall and the two message methods report a
 * refused call as -1 or false, while most void call methods report it as an exception.
 */
package com.cyteria.flexiroam.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The SIP service's binder interface ("com.cyteria.flexiroam.service.ISipService"); SipServiceStub
 * is its server side, SipServiceProxy its client side across processes.
 */
public interface ISipService extends IInterface {

	/**
	 * In the binder this creates or modifies the stack's account; a refusal comes back as
	 * IllegalStateException.
	 */
	void reset() throws RemoteException;

	void register() throws RemoteException;

	void unregister() throws RemoteException;

	void onNetworkChanged() throws RemoteException;

	void reloadNatTraversal() throws RemoteException;

	/** The account id: -1 until the stack has an account. */
	int getStackStatus() throws RemoteException;

	int getRegistrationState() throws RemoteException;

	/**
	 * The stack's result for the new call, or -1 when the stack refuses it.
	 */
	int makeCall(String uri, boolean video, boolean enableVideoLayer) throws RemoteException;

	int makeParkingCall(String uri, boolean video, String parkingSlot) throws RemoteException;

	void hangupCall(int callId) throws RemoteException;

	/**
	 * True answers with video; the binder inverts it for the stack.
	 */
	void answerCall(int callId, boolean withVideo) throws RemoteException;

	String getCallInfo(int callId) throws RemoteException;

	void rejectCall(int callId) throws RemoteException;

	/**
	 * sendMessage without a message id; false when the stack refuses the message.
	 */
	boolean sendText(String body, String uri, String contentType, String confirmationId) throws RemoteException;

	boolean sendMessage(String body, String uri, String contentType, String messageId, String confirmationId)
			throws RemoteException;

	void setRemoteName(int callId, String name, int flags) throws RemoteException;

	void sendReInvite(int callId, boolean video) throws RemoteException;

	void updateCallMedia(int callId, boolean calling) throws RemoteException;

	void holdCall(int callId) throws RemoteException;

	void unholdCall(int callId) throws RemoteException;

	void transferCall(int callId, String uri) throws RemoteException;

	/**
	 * Sent as transaction 36, after the presence calls, not at its place among the call methods.
	 */
	void dialDtmf(int callId, String digits, int duration) throws RemoteException;

	void transferCalls(int callId, int otherCallId) throws RemoteException;

	float getLevel(int callId) throws RemoteException;

	void setEchoCancellation(int callId, boolean enabled) throws RemoteException;

	boolean isEchoCancellationEnabled(int callId) throws RemoteException;

	void setAutoAnswer(boolean autoAnswer) throws RemoteException;

	void setSilent(boolean silent) throws RemoteException;

	void setTunnelPort(int port) throws RemoteException;

	void setTunnelIP(String ip) throws RemoteException;

	/**
	 * Priority comes before type here; the binder swaps them for the stack.
	 */
	void setCodecPriority(String codec, int priority, int type) throws RemoteException;

	int publishMyPresence(int state, String text) throws RemoteException;

	int subscribeForPresence(String uri, boolean subscribe) throws RemoteException;

	int sendPresenceSubscribeRequestResponse(String uri, boolean accept) throws RemoteException;

	int rlmiSubscribeToList(String listUri) throws RemoteException;

	int rlmiUnsubscribeFromList(String listUri) throws RemoteException;
}
