/*
 * Models a call that, when accepted, is redirected to a parking call on the same host with user
 * 9999, carrying a parking slot. Construction starts a 30-second timer that ends the call through
 * ParkingTimeoutTask unless accept or endCall cancels it first. accept dials at once if the SIP
 * service reports a ready stack. Otherwise it registers a ParkingRegistrationListener, which dials
 * through dialParking once the account is ready and then removes itself. Both accept and endCall
 * clear the registry's active and incoming call.
 */
package com.cyteria.flexiroam.sip;

import android.os.RemoteException;

import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.service.ISipService;
import com.jalvatra.sip.AccountStateListener;
import com.jalvatra.sip.SipCallException;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

import java.util.Timer;

public class ParkingSipCall extends PjSipCall {

    private String parkingSlot;
    private AccountStateListener stateListener;
    private Timer timeoutTimer;

    public ParkingSipCall(SipUri uri, int state, String parkingSlot, boolean isSipLinkCall) {
        super(uri, state, isSipLinkCall);
        this.parkingSlot = parkingSlot;
        // An incoming state of 0 is replaced by pjsip state 2 before the timer starts.
        if (state == 0) {
            setPjsipState(2);
        }
        startTimeout();
    }

    private void startTimeout() {

        // startTimeout runs only from the constructor, and cancelTimeout discards the timer, so
        // each call has at most one pending timeout.
        timeoutTimer = new Timer();

        // ends the call if it is still running after 30 seconds
        timeoutTimer.schedule(new ParkingTimeoutTask(this), 30000L);
    }

    private void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    @Override
    public void endCall() throws SipCallException {
        // The listener is removed first, so a readiness event that arrives later cannot dial after
        // the call has ended.
        unregisterListener();
        Logger.debug("ParkingSipCall end");
        VippieApplication.getSipManager().getCallRegistry().setActiveCall(null);
        VippieApplication.getSipManager().getCallRegistry().setIncomingCall(null);
        cancelTimeout();
        // An offer that was never dialed just ends.
        if (getCallId() == -1)
            VippieApplication.getSipManager().getCallRegistry().drop(this);
        else
            super.endCall();
    }

    @Override
    public void accept(boolean hasVideo) throws SipCallException {
        // The timeout is cancelled before dialing, so the timer does not end a call whose stack
        // becomes ready after 30 seconds.
        cancelTimeout();
        Logger.debug("ParkingSipCall accept");
        VippieApplication.getSipManager().getCallRegistry().setActiveCall(null);
        VippieApplication.getSipManager().getCallRegistry().setIncomingCall(null);

        try {

            Logger.debug("ParkingSipCall: what is null ?: getUri().getUriStringWithScheme(): "
                    + getUri().getUriStringWithScheme() + " getService() " + getService());

            // The parking target keeps the original host, display name and port, but its user part
            // is 9999.
            SipUri uri = SipUri.create("9999", getUri().getHost(),
                    getUri().getDisplayName(), getUri().getPort());

            placeParkingCall(hasVideo, uri);

        } catch (Exception ex) {
            // Any failure, including a RemoteException from the service, reaches the caller as a
            // SipCallException.
            throw new SipCallException(ex);
        }
    }

    private void placeParkingCall(boolean hasVideo, SipUri newUri) throws RemoteException, SipCallException {
        ISipService service = getService();
        // A null service is handled like a stack that is not ready, so the call waits for the
        // account listener.
        if (service != null && isStackReady(service)) {
            Logger.warn("ParkingSipCall pjsip stack is ready, calling parking now");
            dialParking(hasVideo, newUri, service);
        } else {
            Logger.warn("ParkingSipCall pjsip stack is not ready, registering callback");
            stateListener = createStateListener(hasVideo, newUri);
            VippieApplication.getSipManager().addAccountListener(stateListener);
        }
    }

    private AccountStateListener createStateListener(boolean hasVideo, SipUri uri) {
        return new ParkingRegistrationListener(this, hasVideo, uri);
    }

    private boolean isStackReady(ISipService service) throws RemoteException {
        // A stack status of 0 or higher counts as ready; -1 or lower counts as not ready.
        return service.getStackStatus() > -1;
    }

    final void dialParking(boolean hasVideo, SipUri newUri, ISipService service)
            throws RemoteException, SipCallException {
        int id = service
                .makeParkingCall(newUri.getUriStringWithScheme(), hasVideo, parkingSlot);
        // The id is stored before the check, so a negative id stays on the call when the exception
        // is thrown.
        setCallId(id);
        if (getCallId() < 0) {
            throw new SipCallException("PJSipCall: id < 0");
        }
    }

    final void unregisterListener() {
        // When dialing happened directly, no listener was created and this does nothing.
        if (stateListener != null) {
            VippieApplication.getSipManager().removeAccountListener(stateListener);
            Logger.warn("ParkingSipCall unregistering listener");
        }
    }

    @Override
    protected boolean shouldPark() {
        return true;
    }

    @Override
    public String toString() {
        return String.format("ParkingCall uri:%s id: %d state: %d", this.getUri(),
                this.getCallId(), this.getState());
    }
}
