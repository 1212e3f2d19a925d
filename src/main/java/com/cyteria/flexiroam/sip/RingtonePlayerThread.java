/*
 * Plays a looping ringtone through SipAudioManager.playMedia on a background thread. When
 * vibration is enabled, it also pulses the owner's vibrator while polling the ringer mode every
 * 100 ms. start sets running before the thread launches, and stopPlaying clears it. The polling
 * loop then ends and the player is released on this same thread, so the caller never touches the
 * MediaPlayer. The thread reads the owner's audioManager and vibrator directly, so the owner must
 * outlive it.
 */
package com.cyteria.flexiroam.sip;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.cyteria.flexiroam.VippieApplication;
import com.jalvatra.util.Logger;

class RingtonePlayerThread extends Thread {
		
	private volatile boolean running = false;
	
	private Uri ringtoneUri = null;
	
	private boolean vibrateEnabled = false;
	
	private MediaPlayer mediaPlayer = null;
	
	final SipAudioManager owner;
	
	public RingtonePlayerThread(final SipAudioManager owner, final Uri ringtoneUri, boolean vibrate) {
		this.owner = owner;
		this.ringtoneUri = ringtoneUri;		
		this.vibrateEnabled = vibrate;
	}
			
	public synchronized void stopPlaying() {
		// running is volatile, so run() sees the change without taking the lock.
		running = false;
	}
	
	@Override
    public synchronized void start() {
		this.running = true;
		super.start();
	}
		
	@Override
	public void run() {

		// Checked once so that a thread stopped before run begins never creates a player.
		if (running) {
			int ringerMode = this.owner.audioManager.getRingerMode();
			startPlayer();
			while (this.running) {
				// counter steps once per 100 ms tick. It vibrates 300 ms at ticks 0 and 6, then
				// returns to -1 after tick 18, giving two pulses in every cycle of about 1.9 s. It
				// restarts at -1 whenever the outer loop is re-entered after an
				// IllegalStateException.
				int counter = -1;				
				try {
					while (this.running) {
						int newRingerMode = this.owner.audioManager.getRingerMode();
						try {
							Thread.sleep(100);
							if (vibrateEnabled && newRingerMode != AudioManager.RINGER_MODE_SILENT) {
								counter++;
								if (counter == 0) {
									this.owner.vibrator.vibrate(300);
								} else if (counter == 6) {
									this.owner.vibrator.vibrate(300);
								} else if (counter == 18) {
									counter = -1;
								}
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Switching back to normal mode calls startPlayer again; startPlayer does
						// nothing while a player already exists. Other mode changes only update
						// the remembered mode.
						if (ringerMode != newRingerMode) {
							if (newRingerMode == AudioManager.RINGER_MODE_NORMAL) {
								startPlayer();
							}
							ringerMode = newRingerMode;
						}
					}
				} catch (final IllegalStateException e) {
					Logger.info(e);
				}
			}
			stopPlayer();
		}
	}
		
	private void startPlayer() {
		// With a null Uri, as ringback passes, only the vibration runs.
		if (this.ringtoneUri != null) {
			if (this.mediaPlayer == null) {
				int audioStream = VippieApplication.getSettings().isRingingOnCallStream() ? 
						AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_RING;
				this.mediaPlayer = this.owner.playMedia(this.ringtoneUri, audioStream, true);
			}
		}
	}
		
	private void stopPlayer() {
		if (this.mediaPlayer != null) {
			this.mediaPlayer.release();		
			this.mediaPlayer = null;
		}
	}
	
}
