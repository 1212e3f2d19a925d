package com.cyteria.flexiroam.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.cyteria.flexiroam.VippieApplication;
import com.jalvatra.sip.MwiHandler;
import com.jalvatra.sip.SipCallState;

/**
 * Registers the MWI receiver while an account runs with voicemail enabled and unregisters it when
 * the account stops.
 */
public class VoicemailNotifier extends MwiHandler {
    private BroadcastReceiver mwiReceiver;
    Context context;

    protected VoicemailNotifier(Context context) {
        super();
        this.mwiReceiver = new MwiBroadcastReceiver(this);
        this.context = context;
    }

    @Override
    protected void onAccountChanged(SipCallState state) {
        super.onAccountChanged(state);
        // Runs on every account change; registerMwiReceiver drops the earlier registration first.
        registerMwiReceiver();
    }

    @Override
    public void registerMwiReceiver() {

        // An earlier registration is dropped first, so the receiver is registered once at most,
        // and not at all with voicemail disabled.
        unregisterMwiReceiver();
        if (VippieApplication.getAccountManager().isVoicemailEnabled()) {
            context.registerReceiver(mwiReceiver,
                    new IntentFilter("com.cyteria.flexiroam.MWI"), Context.RECEIVER_NOT_EXPORTED);
        }

    }

    @Override
    protected void onAccountStopped() {
        super.onAccountStopped();
        this.unregisterMwiReceiver();
    }

    @Override
    public void unregisterMwiReceiver() {
        // Android throws when the receiver is not registered; that case is ignored so stopping is
        // always possible.
        try {
            context.unregisterReceiver(mwiReceiver);
        } catch (Exception ex) {
            // receiver was not registered
        }
    }

}
