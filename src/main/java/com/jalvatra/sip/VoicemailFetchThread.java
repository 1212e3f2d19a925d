package com.jalvatra.sip;

import android.content.Context;
import android.content.Intent;

import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.http.AuthHttpPostClient;
import com.jalvatra.util.Logger;

/**
 * Fetches the message summary of the account's voicemail box and hands it on as a message-waiting
 * indication, as the SIP stack does.
 */
class VoicemailFetchThread extends Thread {

	static final String URL = "https://voip.example/voicemail.ashx";

	@Override
	public void run() {
		// A blocking network call, made on this thread.
		String summary = new AuthHttpPostClient().post(null, URL);
		Logger.debug("SiplinkHandler: voicemail " + summary);
		// A null or empty summary sends nothing.
		if (summary != null && summary.length() > 0) {
			Context context = VippieApplication.getAppContext();
			// setPackage limits the broadcast to receivers in this app's own package.
			Intent intent = new Intent("com.cyteria.flexiroam.MWI").setPackage(context.getPackageName());
			context.sendBroadcast(intent.putExtra("EXTRA_MESSAGE_BODY", summary));
		}
	}
}
