/*
 * Receives the fetch result and records it in the manager's serversLoaded flag. On success it
 * rechecks the SIP and TURN servers. It then clears syncInProgress so a new sync can start.
 */
package com.cyteria.flexiroam.sip;

import com.cyteria.flexiroam.http.Callback;

class ServerListCallback implements Callback {

    final SipServersManager manager;

    ServerListCallback(SipServersManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(Boolean result) {
        this.manager.serversLoaded = result;
        if (this.manager.serversLoaded) {
            this.manager.checkServerChange();
        }
        synchronized (this.manager.syncInProgress) {
            this.manager.syncInProgress = false;
        }
    }
}
