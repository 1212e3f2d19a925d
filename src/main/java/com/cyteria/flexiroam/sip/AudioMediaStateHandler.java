/*
 * Applies an audio media state change to a call and logs it: handle writes the stored int state
 * into the PjSipCall, then turns codes 0 to 4 into a label for a verbose log line.
 */
package com.cyteria.flexiroam.sip;

import com.jalvatra.sip.CallHandler;
import com.jalvatra.sip.SipCall;
import com.jalvatra.util.Logger;

class AudioMediaStateHandler implements CallHandler {

	final SipCallsManager manager;
	private int audioState;

	public AudioMediaStateHandler(SipCallsManager manager, int audioMedialState) {
		this.manager = manager;
		this.audioState = audioMedialState;
	}

	@Override
	public void handle(SipCall call) {
		((PjSipCall) call).setAudioMediaState(audioState);

		String sAudioState = "";
    	// Codes outside 0 to 4 leave the label as an empty string, but the state has already been
    	// applied above.
    	switch (audioState) {

    	case 0:
    		sAudioState = "NONE";
    		break;
    		
    	case 1:
    		sAudioState = "ACTIVE";
    		break;
    	case 2:
    		sAudioState = "LOCAL_HOLD";
    		break;
    	case 3:
    		sAudioState = "REMOTE_HOLD";
    		break;
    	case 4:
    		sAudioState = "ERROR";
    		break;	
    	}

    	Logger.verbose(String.format("SipCallsManager: handleAudioMediaStateChange call:%s (Audio = %s)",
    			call, sAudioState));
	}
}
