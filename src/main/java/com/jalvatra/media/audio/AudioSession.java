package com.jalvatra.media.audio;

import android.content.Context;

import com.jalvatra.media.audio.backend.webrtc.AudioEngineWebRTC;
import com.jalvatra.media.audio.bluetooth.BluetoothController;
import com.jalvatra.util.Logger;

/**
 * The audio of a call, from its start to its end: the WebRTC audio engine, and Bluetooth SCO
 * routing while a call runs. The engine's work is native; without its library loaded, its calls
 * are refused and logged.
 */
public class AudioSession {

	/**
	 * Non-null exactly while audio is started; it serves as the started flag.
	 */
	private static BluetoothController bluetooth;

	public static synchronized void startAudio(Context context) {
		// A second start is ignored, so the engine context and controller are set up once.
		if (bluetooth != null)
			return;
		AudioEngineWebRTC.getInstance().setContext(context);
		bluetooth = new BluetoothController(context);
		bluetooth.start();
		// SCO is switched on only where Bluetooth is supported.
		bluetooth.setScoEnabled(BluetoothController.isBluetoothSupported());
	}

	public static synchronized void stopAudio(Context context) {
		if (bluetooth == null)
			return;
		// SCO is switched off before the controller stops.
		bluetooth.setScoEnabled(false);
		bluetooth.stop();
		// Cleared so that the next start runs in full.
		bluetooth = null;
	}

	/** Mutes the call's microphone in the audio engine; false when the engine refused. */
	public static boolean setCallMuted(int callId, boolean muted) {
		try {
			// Only a result of 0 counts as success.
			return AudioEngineWebRTC.getInstance().setCallMuted(callId, muted) == 0;
		} catch (UnsatisfiedLinkError e) {
			Logger.warn("AudioSession: no native audio engine: " + e.getMessage());
			return false;
		}
	}

	/** The engine's statistics text of the call, null when the engine gives none. */
	public static String getCallStatistics(int callId) {
		try {
			// The engine's report is handed on as its text.
			return AudioEngineWebRTC.getInstance().getCallAudioStreamStatistics(callId).toString();
		} catch (UnsatisfiedLinkError e) {
			Logger.warn("AudioSession: no native audio engine: " + e.getMessage());
			return null;
		}
	}

	/** Switches the engine's echo cancellation; false when the engine refused. */
	public static boolean setEchoCancellation(boolean enabled) {
		try {
			return AudioEngineWebRTC.getInstance().setEchoCancellation(enabled) == 0;
		} catch (UnsatisfiedLinkError e) {
			Logger.warn("AudioSession: no native audio engine: " + e.getMessage());
			return false;
		}
	}
}
