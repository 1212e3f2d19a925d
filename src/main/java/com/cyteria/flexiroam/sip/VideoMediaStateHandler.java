/*
 * Applies a video media state change to a call and logs it: handle writes the stored int state
 * into the PjSipCall, then turns codes 0 to 4 into a label for a verbose log line.
 */
package com.cyteria.flexiroam.sip;

import com.jalvatra.sip.CallHandler;
import com.jalvatra.sip.SipCall;
import com.jalvatra.util.Logger;

class VideoMediaStateHandler implements CallHandler {

	final SipCallsManager manager;
	private int videoState;

	public VideoMediaStateHandler(SipCallsManager manager, int videoMedialState) {
		this.manager = manager;
		this.videoState = videoMedialState;
	}

	@Override
	public void handle(SipCall call) {
		((PjSipCall) call).setVideoMediaState(videoState);

		String sVideoState = "";
    	// Codes outside 0 to 4 leave the label as an empty string, but the state has already been
    	// applied above.
    	switch (videoState) {

    	case 0:
    		sVideoState = "NONE";
    		break;
    		
    	case 1:
    		sVideoState = "ACTIVE";
    		break;
    	case 2:
    		sVideoState = "LOCAL_HOLD";
    		break;
    	case 3:
    		sVideoState = "REMOTE_HOLD";
    		break;
    	case 4:
    		sVideoState = "ERROR";
    		break;	
    	}

    	Logger.verbose(String.format("SipCallsManager: handleVideoMediaStateChange call:%s (Video = %s)",
    			call, sVideoState));
	}
}
