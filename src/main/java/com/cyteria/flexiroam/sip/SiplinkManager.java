/*
 * Extends siplink session handling so that offline SMS fetching runs on the first session start
 * after a reset rather than on every session. On that same first start, voicemail messages are
 * also fetched when voicemail is enabled.
 */
package com.cyteria.flexiroam.sip;

import com.cyteria.flexiroam.VippieApplication;
import com.jalvatra.sip.SipCallState;
import com.jalvatra.sip.SipSession;
import com.jalvatra.sip.SiplinkHandler;
import com.jalvatra.util.Logger;

public class SiplinkManager extends SiplinkHandler {

    private boolean messagesFetched;

    @Override
    protected void onRegistrationState(SipCallState state) {
        super.onRegistrationState(state);
    }

    @Override
    protected void onReset() {
        // Clearing the flag lets the next started session fetch again.
        this.messagesFetched = false;
        super.onReset();
    }

    @Override
    protected void onSessionStarted(SipSession session) {
        // Each fetch has its own try block, so a failure while fetching offline messages does not
        // skip voicemail.
        if (!messagesFetched) {
            try {
                Logger.debug("SiplinkManager: call get offline sms messages");
                fetchOfflineMessages();
            } catch (Exception e) {
                Logger.logException(e);
            }

            try {
                Logger.debug("SiplinkManager: call get voicemail messages");
                if (VippieApplication.getAccountManager().isVoicemailEnabled()) {
                    fetchVoicemailMessages();
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        // The flag is set even when a fetch threw, so a failed fetch is not retried until the next
        // reset.
        messagesFetched = true;
        super.onSessionStarted(session);
    }

}
