/*
 * Turns SCO audio state broadcasts into two calls on a BluetoothScoController: first recording the
 * link state, then notifying its listener.
 */
package com.jalvatra.media.audio.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Hands SCO audio state broadcasts to its controller: connected or disconnected.
 */
class ScoStateReceiver extends BroadcastReceiver {

	private final BluetoothScoController controller;

	ScoStateReceiver(BluetoothScoController controller) {
		this.controller = controller;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without the extra reads as SCO_AUDIO_STATE_ERROR and fails the check below,
		// so it is ignored, as are connecting and other states.
		int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_ERROR);
		if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED || state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
			boolean connected = state == AudioManager.SCO_AUDIO_STATE_CONNECTED;
			// The controller's own state is set before its listener is told.
			controller.updateConnected(connected);
			controller.notifyListener(connected);
		}
	}
}
