/*
 * Drives Bluetooth SCO audio through the system AudioManager. start must run before setScoEnabled,
 * because it fetches the AudioManager and registers a ScoStateReceiver for SCO audio state
 * broadcasts; stop unregisters that receiver. setScoEnabled acts only when the requested state
 * differs from the cached connected flag. It updates the flag only after the AudioManager calls
 * return without throwing. The package-visible updateConnected and notifyListener let other code
 * in the package set the flag and notify the listener. Methods that touch state are synchronized
 * on the instance.
 */
package com.jalvatra.media.audio.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.jalvatra.util.Logger;

public class BluetoothScoController implements BluetoothScoBackend {
	
	private Context context;
	
	private boolean connected;
		
	AudioManager audioManager;
	private BroadcastReceiver scoReceiver = new ScoStateReceiver(this);
	private ScoStateListener listener;

	public BluetoothScoController(Context context) {
		this.context = context;
	}

	@Override
	public synchronized void start() {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		registerReceiver();
	}

	@Override
	public synchronized boolean isConnected() {
		return connected;
	}

	@Override
	public synchronized void setScoEnabled(boolean enabled) {
		// No AudioManager calls are made when the state is already as requested, so enabling twice
		// starts SCO only once.
		if(enabled != connected) {
			try {
				if(enabled) {
					Logger.debug("Bluetooth connecting...");
					// The routing flag is set before SCO starts and cleared only after SCO stops,
					// so the two branches undo each other in reverse order.
					audioManager.setBluetoothScoOn(true);
					audioManager.startBluetoothSco();
				} else {
					Logger.debug("Bluetooth disconnecting...");
					audioManager.stopBluetoothSco();
					audioManager.setBluetoothScoOn(false);
				}
				// This line runs only if neither AudioManager call threw. After an exception the
				// flag keeps its old value, so a later call with the same argument tries again.
				updateConnected(enabled);
			} catch (Exception e) {
				Logger.warn("Bluetooth connect failed: " + e);
			}
		}
	}
	
	@Override
	public synchronized void stop() {
		Logger.debug("Bluetooth releasing...");
		unregisterReceiver();
		Logger.debug("Bluetooth released");
	}
	
	@Override
	public void setListener(ScoStateListener listener) {
		this.listener = listener;
	} 
	
	final synchronized void updateConnected(boolean val) {
		connected = val;
		Logger.debug("Bluetooth connected:" + val);
	}
	
	final void notifyListener(boolean isConnected) {
		// The field is copied to a local because setListener is not synchronized; a null set by
		// another thread between the check and the call cannot cause a NullPointerException.
		ScoStateListener l = listener;
		if(l != null) {
			l.onScoStateChanged(isConnected);
		}
	}

	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED);
		try {
			context.registerReceiver(scoReceiver, intentFilter);
			Logger.debug("Bluetooth broadcast receiver registered");
		} catch (Exception e) {
			Logger.warn("Bluetooth could not register broadcast receiver: " + e);
		}
	}
	
	private void unregisterReceiver() {
		try {
			context.unregisterReceiver(scoReceiver);
			Logger.debug("Bluetooth broadcast receiver unregistered");
		} catch (Exception e) {
			Logger.warn("Bluetooth could not unregister broadcast receiver: " + e);
		}
	}
}
