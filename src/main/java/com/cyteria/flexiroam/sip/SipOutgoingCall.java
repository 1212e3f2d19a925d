/*
 * An outgoing PjSip call that is never a parking call. makeCall asks the SIP service to dial the
 * full URI with the call's video flag and returns the id the service assigns.
 */
package com.cyteria.flexiroam.sip;

import com.jalvatra.sip.SipCallException;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

public class SipOutgoingCall extends PjSipCall {

    protected SipOutgoingCall(SipUri uri, int state, boolean isSipLinkCall) {
        super(uri, state, isSipLinkCall);
    }

    @Override
    public int makeCall() throws SipCallException {

        int id;
        try {
            Logger.debug("SipCall making " + this.toString());
            id = getService().makeCall(
                    getUri().getUriStringWithScheme(), isVideoCall(), true);
            setCallId(id);
            Logger.info("SipCall - makeCall - assigned call id: " + id);

        } catch (Exception ex) {
            // Any failure, including a null service, reaches the caller as a SipCallException.
            throw new SipCallException(ex);
        }

        // A negative id has already been stored on the call when this check rejects it.
        if (id < 0) {
            throw new SipCallException("PJSipCall: id < 0");
        }
        return id;

    }

    @Override
    public boolean isParkingCall() {
        return false;
    }
}
