/*
 * Turns a message-waiting broadcast into a voicemail notification. The body extra goes to the
 * owning VoicemailNotifier's parseMessageCount.
 */
package com.cyteria.flexiroam.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyteria.flexiroam.util.NotificationHelper;

/**
 * MWI messages handling
 */
class MwiBroadcastReceiver extends BroadcastReceiver {

    final VoicemailNotifier owner;

    MwiBroadcastReceiver(VoicemailNotifier owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra("EXTRA_MESSAGE_BODY");
        int number = owner.parseMessageCount(msg);
        // Only a positive count shows a notification, so a count of zero or less shows nothing.
        if (number > 0) {
            NotificationHelper.showVoicemailNotification(context, number);
        }
    }
}
