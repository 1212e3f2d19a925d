/*
 * Callback that notifyListener invokes with the new SCO connection state.
 */
package com.jalvatra.media.audio.bluetooth;

public interface ScoStateListener {

	void onScoStateChanged(boolean isConnected);

}
