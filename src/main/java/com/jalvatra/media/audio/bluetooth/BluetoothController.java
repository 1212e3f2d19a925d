/*
 * Chooses a Bluetooth SCO backend once, at construction, from the running API level. Froyo (API 8)
 * or later gets BluetoothScoController; older levels get a backend that does nothing. Start, stop,
 * connection state, SCO toggling and listener registration are all forwarded to that backend.
 * isBluetoothSupported applies the same API check statically, so callers can ask before they
 * construct a controller.
 */
package com.jalvatra.media.audio.bluetooth;

import android.content.Context;
import android.os.Build;

import com.jalvatra.util.Logger;

public class BluetoothController {
	
	private BluetoothScoBackend backend;

	public BluetoothController(Context context) {
		this.backend = createBackend(context);
	}
	
	public void start() {
		backend.start();
	}
	
	public void stop() {
		backend.stop();
	}
	
	private BluetoothScoBackend createBackend(Context context) {
		int apiLevel = getSdkVersion();
		if(apiLevel >= Build.VERSION_CODES.FROYO) {
			return new BluetoothScoController(context);
		} else {
			return new NoOpBluetoothScoBackend();
		}
	}
	
	private static int getSdkVersion() {
		// Build.VERSION.SDK holds the API level as a decimal string, so "8" parses to 8, which
		// equals FROYO and selects the real backend.
		return Integer.parseInt(Build.VERSION.SDK);
	}
	
	private static boolean hasMinApiLevel() {
		return getSdkVersion() >= Build.VERSION_CODES.FROYO;
	}

	public static synchronized boolean isBluetoothSupported() {
		Logger.verbose("Bluetooth checking if bluetooth is supported...");
		boolean isBtSupported = true;
		if(!hasMinApiLevel()) {
			Logger.verbose("Bluetooth not supported in current api level");
			isBtSupported = false;
		}
		else {
			Logger.verbose("Bluetooth is supported");
		}
		return isBtSupported;
	}

	public boolean isConnected() {
		return backend.isConnected();
	}

	public void setScoEnabled(boolean val) {
		backend.setScoEnabled(val);
	}

	public void setListener(ScoStateListener listener) {
		backend.setListener(listener);
	}
}
