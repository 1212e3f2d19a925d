package com.cyteria.flexiroam.features.voicemail;

import android.app.Activity;

import com.jalvatra.util.Logger;

/**
 * Voicemail screen; only its hook for incoming messages is here.
 */
public class MainVoicemailActivity extends Activity {

	public static void onMessageReceived(String body) {
		// The body is neither logged nor used.
		Logger.debug("MainVoicemailActivity: message received");
	}
}
