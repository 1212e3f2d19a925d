/*
 * Runs the web fetch of the SIP server list off the calling thread. It hands the success flag to
 * the callback, which must be set before start.
 */
package com.cyteria.flexiroam.sip;

import com.cyteria.flexiroam.http.CallbackThread;

/**
 * Network thread.
 */
class ServerFetchThread extends CallbackThread {

        final SipServersManager manager;

        ServerFetchThread(SipServersManager manager) {
            super();
            this.manager = manager;
        }

        @Override
        public void run() {
            Boolean result = this.manager.fetchServersFromWeb();
            callback.onResult(result);
        }
}
