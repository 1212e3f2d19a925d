/*
 * Waits for the SIP account to become ready, then places a ParkingSipCall's deferred parking call.
 * It uses the video flag and target URI captured when the stack was not yet ready. Only
 * onAccountReady acts; every other account event is ignored.
 */
package com.cyteria.flexiroam.sip;

import android.os.RemoteException;

import com.jalvatra.sip.AccountStateListener;
import com.jalvatra.sip.SipCallException;
import com.jalvatra.sip.SipCallState;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

class ParkingRegistrationListener implements AccountStateListener {

    final ParkingSipCall call;
    final boolean hasVideo;
    final SipUri uri;

    ParkingRegistrationListener(ParkingSipCall call, boolean hasVideo, SipUri uri) {
        this.call = call;
        this.hasVideo = hasVideo;
        this.uri = uri;
    }

    @Override
    public void onAccountAdded(SipCallState account) {
    }

    @Override
    public void onAccountChanged(SipCallState account) {
    }

    @Override
    public void onAccountError(SipCallState account, int category, int type, String message) {
    }

    @Override
    public void onAccountReady(SipCallState account) {
        try {
            Logger.warn("ParkingSipCall pjsip stack and accounts ready, make parking call");
            // The service is read from the call now, at ready time, rather than when the listener
            // was created.
            this.call.dialParking(this.hasVideo, this.uri, this.call.getService());
        } catch (RemoteException e) {
            Logger.error("ParkingSipCall problem calling parking", e);
        } catch (SipCallException e) {
            Logger.error("ParkingSipCall problem calling parking", e);
        } finally {
            // The finally block runs whether dialing succeeded or threw, so a later ready event
            // cannot dial the parking call a second time.
            this.call.unregisterListener();
        }
    }

    @Override
    public void onAccountRegistering(SipCallState account) {
    }

    @Override
    public void onAccountRemoved(SipCallState account) {
    }
}
