/*
 * Backend used below Froyo. Every call does nothing and isConnected always returns false, so
 * callers need no API-level checks.
 */
package com.jalvatra.media.audio.bluetooth;

public class NoOpBluetoothScoBackend implements BluetoothScoBackend {
	
	public NoOpBluetoothScoBackend() {	}

	@Override
	public void start() {	}

	@Override
	public boolean isConnected() {
		return false;
	}

	@Override
	public void setScoEnabled(boolean val) { }

	@Override
	public void stop() { }

	@Override
	public void setListener(ScoStateListener listener) { }
	
}
