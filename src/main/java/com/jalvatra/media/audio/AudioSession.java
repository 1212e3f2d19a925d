package com.jalvatra.media.audio;

import android.content.Context;

/**
 * The audio of a call, from its start to its end.
 */
public class AudioSession {

	public static void startAudio(Context context) {
	}

	public static void stopAudio(Context context) {
	}
}
