/*
 * Timer task that ends its ParkingSipCall when the parking timeout fires. A SipCallException from
 * endCall is logged, not rethrown.
 */
package com.cyteria.flexiroam.sip;

import com.jalvatra.sip.SipCallException;
import com.jalvatra.util.Logger;

import java.util.TimerTask;

class ParkingTimeoutTask extends TimerTask {

    final ParkingSipCall parkingCall;

    ParkingTimeoutTask(ParkingSipCall parkingCall) {
        super();
        this.parkingCall = parkingCall;
    }

    @Override
    public void run() {
        try {
            parkingCall.endCall();
        } catch (SipCallException e1) {
            Logger.logException(e1);
        }
    }
}
