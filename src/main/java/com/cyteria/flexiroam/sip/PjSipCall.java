/*
 * Represents one call driven through the SIP service: each action forwards the call id to
 * ISipService and wraps any failure in SipCallException. Broadcast handlers feed back the raw
 * state through setPjsipState, which maps it onto the base call state, along with status codes and
 * media states. The id stays -1 until makeCall assigns one.
 */
package com.cyteria.flexiroam.sip;

import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.service.ISipService;
import com.jalvatra.media.audio.callquality.CallQualityIconProvider;
import com.jalvatra.media.audio.callquality.CallQualityIndicator;
import com.jalvatra.sip.BaseSipCall;
import com.jalvatra.sip.SipCallException;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

public class PjSipCall extends BaseSipCall {

	/**
	 * Last raw state received from the service, kept so toString can name it; the mapped value
	 * lives in the base state.
	 */
	protected int pjsipState;

	protected PjSipCall(SipUri uri, int state, boolean requestVideo) {
		super(state);

		// initialize call values
		setCallId(-1);
		setVideoRequested(requestVideo);
		pjsipState = 0;

		if (uri == null)
			throw new NullPointerException();
		setUri(uri);
	}

	@Override
	public String toString() {
		return String
				.format("SipCall uri: %s id: %d pjsip_state: %s state: %s type: %d, isVideoRequested: %b", getUri(),
						getCallId(), getStateName(pjsipState), stateToString(getState()), getType(), isVideoRequested());
	}

	public int makeCall() throws SipCallException {

		int id;
		try {
			Logger.debug("SipCall making " + toString());

			id = getService().makeCall(getUri().getUriString(), isVideoRequested(), false);
			setCallId(id);
			Logger.info("SipCall - makeCall - assigned call id: " + id);
		} catch (Exception x) {
			throw new SipCallException(x);
		}
		// A service error or a negative id both end in SipCallException; the id has already been
		// stored by setCallId at that point.
		if (id < 0) {
			throw new SipCallException("PJSipCall: id < 0");
		}

		return id;
	}

	@Override
	public void accept(boolean withVideo) throws SipCallException {
		try {
			Logger.debug("SipCall accepting " + toString());
			// Only an incoming call not yet accepted can be answered; the exception thrown here is
			// caught below, logged and wrapped again.
			if (!isIncoming() || isAccepted()) {
				throw new SipCallException("Cant accept call: " + this.toString());
			}
			getService().answerCall(getCallId(), withVideo);
		} catch (Exception x) {
			Logger.error("SipCall error while accepting call: " + x);
			throw new SipCallException(x);
		}
	}

	@Override
	public void endCall() throws SipCallException {
		try {
			Logger.debug("SipCall ending " + toString());
			if (getCallId() == -1) {
				throw new SipCallException();
			}
			// Outgoing, accepted or finished calls are marked with state 5, the same value a raw
			// disconnect maps to, and then hung up; an incoming call still unanswered is rejected
			// instead.
			if (!isIncoming() || isAccepted() || isFinished()) {
				setState(5);
				setDisconnectInfo(4, getState());
				getService().hangupCall(getCallId());
			} else {
				getService().rejectCall(getCallId());
			}
		} catch (Exception x) {
			throw new SipCallException(x);
		}
	}

	@Override
	public String getCallInfo() {
		String callInfoString = null;
		try {
			Logger.debug("SipCall callInfoFromPJSIP " + toString());
			// Without an id, or if the service fails, the call's own toString text is returned, so
			// this method does not throw.
			if (getCallId() == -1) {
				throw new SipCallException();
			}
			callInfoString = getService().getCallInfo(getCallId());
		} catch (Exception e) {
			callInfoString = toString();
		}
		return callInfoString;
	}

	@Override
	public void transfer(SipUri uri) throws SipCallException {
		try {
			getService().transferCall(getCallId(), uri.getUriString());
		} catch (Exception x) {
			throw new SipCallException(x);
		}

	}

	@Override
	public void setVideoEnabled(boolean enabled) throws SipCallException {
		// When the flag already matches, nothing is sent and the local flag is unchanged.
		if (isVideoEnabled() != enabled) {
			try {
				// Send reInvite to server
				getService().sendReInvite(getCallId(), enabled);

				// Update the local flag only if sendReInvite did not throw
				super.setVideoEnabled(enabled);
			} catch (Exception x) {
				throw new SipCallException(x);
			}
		}

	}

	@Override
	public void updateMedia() throws SipCallException {
		try {
			// Sends the call id together with whether the call is in the calling state.
			getService().updateCallMedia(getCallId(), isCalling());
		} catch (Exception ise) {
			Logger.info(ise);
			throw new SipCallException(ise);
		}
	}

	@Override
	public void setRemoteName(String remoteName) throws SipCallException {
		try {
			// The name is stored locally only after the service accepts it with the flags from
			// settings.
			int flags = VippieApplication.getSettingsManager().getRemoteNameFlags();
			getService().setRemoteName(getCallId(), remoteName, flags);
			super.setRemoteName(remoteName);
		} catch (Exception x) {
			throw new SipCallException(x);
		}
	}

	@Override
	public void sendDtmf(String dtmf) throws SipCallException {
		try {
			getService().dialDtmf(getCallId(), dtmf, 160);
		} catch (Exception x) {
			throw new SipCallException(x);
		}
	}

	@Override
	public void unhold() throws SipCallException {
		try {
			// Unhold is sent only when the base class reports the call on hold, while hold is sent
			// unconditionally.
			if (isOnHold()) {
				getService().unholdCall(getCallId());
			}
		} catch (Exception x) {
			throw new SipCallException(x);
		}

	}

	@Override
	public void hold() throws SipCallException {
		try {
			getService().holdCall(getCallId());
		} catch (Exception x) {
			throw new SipCallException(x);
		}

	}

	/** *package access** */
	
	void setPjsipState(int pjisipCallState) {
		this.pjsipState = pjisipCallState;
		// The raw value is kept in pjsipState for logging, and its mapped form becomes the base
		// state.
		int sipState = mapPjsipState(pjisipCallState);
		setState(sipState);
	}

	void setStatusCode(int statusCode) {
		super.updateStatusCode(statusCode);
	}

	@Override
	protected void setCallId(int id) {
		super.setCallId(id);
	}
	
	@Override
	protected void setVideoMediaState(int videoMedialState) {
		super.setVideoMediaState(videoMedialState);
	}

	@Override
	protected void setAudioMediaState(int audioMedialState) {
		super.setAudioMediaState(audioMedialState);
	}
	
	@Override
	protected void onRemoteVideoOffer() {
		super.onRemoteVideoOffer();
	}

	protected ISipService getService() {
		return SipManager.getService();
	}

	/*** private */

	private int mapPjsipState(int pjisipState) {
		int state;
		// Raw 0 and 1 map to 2, 2 to 1, 3 to 3, 5 to 4, 6 to 5, and any other value to 0; raw 4
		// depends on the current state.
		switch (pjisipState) {

		/* no call state */
		case 0:
			/* calling state */
		case 1:
			state = 2;
			break;

		/* incoming call */
		case 2:
			state = 1;
			break;

		/* early state ringing */
		case 3:
			state = 3;
			break;

		/* connecting state */
		case 4:
			// Connecting does not have a fixed target; the current base state decides the result.
			state = getAdjustedState();
			break;

		/* confirmed state - call in established */
		case 5:
			state = 4;
			break;

		/* disconnect state */
		case 6:
			state = 5;
			break;

		default:
			state = 0;
		}

		return state;
	}
	
	/**
	 * Example: a call currently at state 3 moves to 4 on a connecting event, while a call at 2
	 * stays at 2.
	 */
	private int getAdjustedState() {
		int rawState = getState();
		if (rawState == 3)
			return  4;
		return rawState;
	}

	/**
	 * Labels raw state codes for logs; any code outside 0 to 6 gives INVALID!!!.
	 */
	public static String getStateName(int state) {
		String callState;
		switch (state) {
		/* no state */
		case 0:
			callState = "IDLE";
			break;

		/* calling state */
		case 1:
			callState = "CALLING";
			break;

		/* incoming call */
		case 2:
			callState = "INCOMING";
			break;

		/* early state ringing */
		case 3:
			callState = "EARLY";
			break;

		/* connecting state */
		case 4:
			callState = "CONNECTING";
			break;

		/* confirmed state - call in established */
		case 5:
			callState = "CONFIRMED";
			break;

		/* disconnect state */
		case 6:
			callState = "DISCONNECTED";
			break;

		default:
			callState = "INVALID!!!";
		}
		return callState;
	}
	
    @Override
    public boolean isCalling() {
    	return getCallState() == 1; 
    }
    

    @Override
    public boolean isRinging() {
    	// Either of the two call state codes 2 and 3 counts as ringing.
    	return getCallState() == 2 || getCallState() == 3;
    }
 
	@Override
	public void retrieveQuality(CallQualityIconProvider callQualityIconProvider) {
		// The call info text is parsed by casting the provider to CallQualityIndicator; any
		// failure, including a provider of another type or a missing id, resets the provider
		// instead.
		try {
			String callInfoString = getService().getCallInfo(getCallId());
			Logger.verbose("SipCall callInfo: " + callInfoString);
			((CallQualityIndicator)callQualityIconProvider).parseReport(callInfoString);
		} catch (Exception x) {
			Logger.info("SipCall Quality retrieve error: ", x);
			callQualityIconProvider.reset();
		}
	}
}
