/*
 * Contract for SCO audio control that BluetoothController delegates to.
 */
package com.jalvatra.media.audio.bluetooth;

public interface BluetoothScoBackend {

	void start();

	boolean isConnected();

	void setScoEnabled(boolean b);

	void stop();

	void setListener(ScoStateListener scoListener);

}
