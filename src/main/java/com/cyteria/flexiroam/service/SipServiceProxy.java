/*
 * Marshals each ISipService call into a Parcel transaction on the remote binder and reads its
 * reply. transact writes the interface token and then each argument by its runtime type, sends the
 * call and waits, and rethrows any exception the service wrote into the reply. The typed readers
 * then take the single result and recycle the reply, while void methods recycle it at once. Each
 * method has a fixed code from 1 to 36 that the stub must dispatch on.
 */
package com.cyteria.flexiroam.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the ISipService binder interface across processes: each call is written in the
 * order SipServiceStub reads it for its code, booleans as ints 1 and 0.
 */
class SipServiceProxy implements ISipService {

	/**
	 * Written as the interface token; it must equal the descriptor the stub checks.
	 */
	private static final String DESCRIPTOR = "com.cyteria.flexiroam.service.ISipService";

	private final IBinder remote;

	SipServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	/**
	 * Sends the transaction and returns the reply, positioned after its exception header, for the
	 * caller to read and recycle.
	 */
	private Parcel transact(int code, Object... args) throws RemoteException {
		// Both parcels come from the pool: data is recycled here, the reply goes to the caller,
		// who must recycle it.
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			for (Object arg : args) {
				// transact(8, "sip:a", true, false) writes the string, then 1, then 0; anything
				// that is neither Boolean nor Integer, null included, is written as a string.
				if (arg instanceof Boolean)
					data.writeInt(((Boolean) arg) ? 1 : 0);
				else if (arg instanceof Integer)
					data.writeInt((Integer) arg);
				else
					data.writeString((String) arg);
			}
			// Flag 0 makes this a two-way call that blocks until the service replies.
			remote.transact(code, data, reply, 0);
			// Rethrows an exception the service wrote, such as the binder's IllegalStateException,
			// before any result is read.
			reply.readException();
			return reply;
		} finally {
			// Runs whether or not the transaction threw.
			data.recycle();
		}
	}

	/** Sends the transaction and returns the int of its reply. */
	private int transactForInt(int code, Object... args) throws RemoteException {
		Parcel reply = transact(code, args);
		try {
			// Each int-returning method reads exactly one int.
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public void reset() throws RemoteException {
		// The reply carries no result; reading it only surfaces an exception.
		transact(1).recycle();
	}

	@Override
	public void register() throws RemoteException {
		transact(2).recycle();
	}

	@Override
	public void unregister() throws RemoteException {
		transact(3).recycle();
	}

	@Override
	public void onNetworkChanged() throws RemoteException {
		transact(4).recycle();
	}

	@Override
	public void reloadNatTraversal() throws RemoteException {
		transact(5).recycle();
	}

	@Override
	public int getStackStatus() throws RemoteException {
		return transactForInt(6);
	}

	@Override
	public int getRegistrationState() throws RemoteException {
		return transactForInt(7);
	}

	@Override
	public int makeCall(String uri, boolean video, boolean enableVideoLayer) throws RemoteException {
		return transactForInt(8, uri, video, enableVideoLayer);
	}

	@Override
	public int makeParkingCall(String uri, boolean video, String parkingSlot) throws RemoteException {
		return transactForInt(9, uri, video, parkingSlot);
	}

	@Override
	public void hangupCall(int callId) throws RemoteException {
		transact(10, callId).recycle();
	}

	@Override
	public void answerCall(int callId, boolean withVideo) throws RemoteException {
		transact(11, callId, withVideo).recycle();
	}

	@Override
	public String getCallInfo(int callId) throws RemoteException {
		Parcel reply = transact(12, callId);
		try {
			return reply.readString();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public void rejectCall(int callId) throws RemoteException {
		transact(13, callId).recycle();
	}

	@Override
	public boolean sendText(String body, String uri, String contentType, String confirmationId) throws RemoteException {
		// Any nonzero int counts as true.
		return transactForInt(14, body, uri, contentType, confirmationId) != 0;
	}

	@Override
	public boolean sendMessage(String body, String uri, String contentType, String messageId, String confirmationId) throws RemoteException {
		return transactForInt(15, body, uri, contentType, messageId, confirmationId) != 0;
	}

	@Override
	public void setRemoteName(int callId, String name, int flags) throws RemoteException {
		transact(16, callId, name, flags).recycle();
	}

	@Override
	public void dialDtmf(int callId, String digits, int duration) throws RemoteException {
		// Code 36 is out of the interface's order; the stub must use the same number.
		transact(36, callId, digits, duration).recycle();
	}

	@Override
	public void sendReInvite(int callId, boolean video) throws RemoteException {
		transact(17, callId, video).recycle();
	}

	@Override
	public void updateCallMedia(int callId, boolean calling) throws RemoteException {
		transact(18, callId, calling).recycle();
	}

	@Override
	public void holdCall(int callId) throws RemoteException {
		transact(19, callId).recycle();
	}

	@Override
	public void unholdCall(int callId) throws RemoteException {
		transact(20, callId).recycle();
	}

	@Override
	public void transferCall(int callId, String uri) throws RemoteException {
		transact(21, callId, uri).recycle();
	}

	@Override
	public void transferCalls(int callId, int otherCallId) throws RemoteException {
		transact(22, callId, otherCallId).recycle();
	}

	@Override
	public float getLevel(int callId) throws RemoteException {
		Parcel reply = transact(23, callId);
		try {
			// The float is the only value in this reply.
			return reply.readFloat();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public void setEchoCancellation(int callId, boolean enabled) throws RemoteException {
		transact(24, callId, enabled).recycle();
	}

	@Override
	public boolean isEchoCancellationEnabled(int callId) throws RemoteException {
		return transactForInt(25, callId) != 0;
	}

	@Override
	public void setAutoAnswer(boolean autoAnswer) throws RemoteException {
		transact(26, autoAnswer).recycle();
	}

	@Override
	public void setSilent(boolean silent) throws RemoteException {
		transact(27, silent).recycle();
	}

	@Override
	public void setTunnelPort(int port) throws RemoteException {
		transact(28, port).recycle();
	}

	@Override
	public void setTunnelIP(String ip) throws RemoteException {
		transact(29, ip).recycle();
	}

	@Override
	public void setCodecPriority(String codec, int priority, int type) throws RemoteException {
		// Sent as codec, priority, type, the interface's order.
		transact(30, codec, priority, type).recycle();
	}

	@Override
	public int publishMyPresence(int state, String text) throws RemoteException {
		return transactForInt(31, state, text);
	}

	@Override
	public int subscribeForPresence(String uri, boolean subscribe) throws RemoteException {
		return transactForInt(32, uri, subscribe);
	}

	@Override
	public int sendPresenceSubscribeRequestResponse(String uri, boolean accept) throws RemoteException {
		return transactForInt(33, uri, accept);
	}

	@Override
	public int rlmiSubscribeToList(String listUri) throws RemoteException {
		return transactForInt(34, listUri);
	}

	@Override
	public int rlmiUnsubscribeFromList(String listUri) throws RemoteException {
		return transactForInt(35, listUri);
	}
}
