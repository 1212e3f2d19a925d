/*
 * Controls call audio on Android. It adjusts call and ring stream volumes, plays incoming
 * ringtones and ringback through RingtonePlayerThread, and loops the dialing and hold tones
 * through one shared MediaPlayer. SMS alerts are played as a Ringtone after a short vibration.
 * Ringtone threads call back into playMedia and read this object's audioManager and vibrator. Echo
 * cancellation is delegated to the ISipService held by SipManager. Each call, ringback, dialing
 * and hold start method does nothing while its thread or player already exists, so the matching
 * stop must run before that sound can start again.
 */
package com.cyteria.flexiroam.sip;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.service.ISipService;
import com.jalvatra.sip.SipAudioBase;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipCallState;
import com.jalvatra.util.Logger;

public class SipAudioManager extends SipAudioBase {

	protected Context context;
	
	protected AudioManager audioManager;
	
	/**
	 * Static, so every instance sees the last SMS alert, and a new alert is skipped while that one
	 * still plays.
	 */
	private static Ringtone currentRingtone = null;
	
	/**
	 * Shared by the dialing and hold tones: whichever starts first keeps the other silent until
	 * its stop method releases the player and clears this field.
	 */
	protected MediaPlayer mediaPlayer;
	
	protected Vibrator vibrator;
	
	/**
	 * Non-null only between startRinging and stopRinging.
	 */
	protected RingtonePlayerThread incomingRingtoneThread;
	
	/**
	 * Created with a null Uri, so the ringback thread only vibrates.
	 */
	protected RingtonePlayerThread ringbackThread = null;
	
	SipAudioManager(Context context) {
		this.context = context;
		this.audioManager = (AudioManager) this.context
			.getSystemService(Context.AUDIO_SERVICE);
		this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	@Override
	public void raiseCallVolume() {
		this.audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
				AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		
	}

	@Override
	public void lowerCallVolume() {
		this.audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
				AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		
	}

	@Override
	public void raiseRingVolume() {
		this.audioManager.adjustStreamVolume(AudioManager.STREAM_RING,
				AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		
	}

	@Override
	public void lowerRingVolume() {
		this.audioManager.adjustStreamVolume(AudioManager.STREAM_RING,
				AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		
	}

	private Uri getIncomingCallUri() {
		return getRawResourceUri(R.raw.incoming_call);
	}
	
	private Uri getIncomingSmsUri() {
		return getRawResourceUri(R.raw.incoming_sms);
	}

	/**
	 * Uses the bundled incoming_call resource when the default ringtone setting is on, otherwise
	 * the Uri chosen in settings.
	 */
	@Override
	public void startRinging(SipCall sipCall) {
		if (this.incomingRingtoneThread == null) {
			Logger.debug("SipAudioManager: is default vippie ringtone enabled?: "+VippieApplication.getSettings().isDefaultRingtoneEnabled());
			Uri ringtone = VippieApplication.getSettings().isDefaultRingtoneEnabled() ? getIncomingCallUri() : VippieApplication.getSettings().getRingtoneUri();
			this.incomingRingtoneThread = new RingtonePlayerThread(this, ringtone, true);
			this.incomingRingtoneThread.start();
		}
	}

	@Override
	public void stopRinging(SipCall sipCall) {
		// Clearing the field lets the next startRinging create a fresh thread; the old thread
		// stops within about one 100 ms poll and releases its own player.
		if (this.incomingRingtoneThread != null) {
			this.incomingRingtoneThread.stopPlaying();
	        this.incomingRingtoneThread = null;
		}
	}

	@Override
	public synchronized void startRingback(SipCall sipCall) {
		if (this.ringbackThread == null) {	
			this.ringbackThread = new RingtonePlayerThread(this, null, true);
			this.ringbackThread.start();
		}
	}

	@Override
	public synchronized void stopRingback(SipCall sipCall) {
		if (this.ringbackThread != null) {
			ringbackThread.stopPlaying();
			this.ringbackThread = null;
		}
	}

	@Override
	public synchronized void startDialing(SipCall call) {
		Logger.debug("SipAudioManager - Start dialing");
		// A second call while the tone plays leaves the existing player untouched.
		if(this.mediaPlayer == null) {
			this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            try {
                this.mediaPlayer.setDataSource(this.context, getRawResourceUri(R.raw.dialing)); 
                this.mediaPlayer.prepare();
                this.mediaPlayer.setVolume(0.8f, 0.8f);
                this.mediaPlayer.setLooping(true);
                this.mediaPlayer.start();
            } catch (Exception e) {
            	Logger.info(e);
            	// A player that could not be prepared is released, so it blocks no later tone.
            	this.mediaPlayer.release();
            	this.mediaPlayer = null;
            }
		}
	}
	
	private Uri getRawResourceUri(int res) {
		return Uri.parse(String.format("android.resource://%s/%d",
				this.context.getPackageName(), res));
	}

	@Override
	public synchronized void stopDialing(SipCall call) {
		Logger.debug("SipAudioManager - Stop dialing");
		// Stop failures are swallowed, and the finally block still releases the player and clears
		// the field, so a later startDialing or startHoldMusic can create a new one.
		if(this.mediaPlayer != null) {
			try {
				this.mediaPlayer.stop();
            } catch (Exception e) {
            } finally {
				this.mediaPlayer.release();
				this.mediaPlayer = null;
            }
		}
	}

	@Override
	public void startHoldMusic(SipCall call) {
		// Uses the same mediaPlayer field as the dialing tone, so hold music does not start while
		// the dialing tone is active.
		if(this.mediaPlayer == null) {
			this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            try {
                this.mediaPlayer.setDataSource(this.context, getRawResourceUri(R.raw.onhold)); 
                this.mediaPlayer.prepare();
                this.mediaPlayer.setVolume(0.8f, 0.8f);
                this.mediaPlayer.setLooping(true);
                this.mediaPlayer.start();
            } catch (Exception e) {
            	Logger.warn("Smth is wrong with start play music on hold", e);
            	this.mediaPlayer.release();
            	this.mediaPlayer = null;
            }
		}
	}
	
	@Override
	public void stopHoldMusic(SipCall call) {
		if(this.mediaPlayer != null) {
			try {
				this.mediaPlayer.stop();
            } catch (Exception e) {
            	Logger.warn("Smth is wrong with stop play music on hold", e);
            } finally {
				this.mediaPlayer.release();
				this.mediaPlayer = null;
            }
		}
	}
	
	@Override
	public void playSmsRingtone() {
		// Vibrates (only if the ringer is not silent) and plays a tone only when no earlier SMS
		// alert is still playing.
		if(currentRingtone == null || !currentRingtone.isPlaying()) {
			vibrate(this.context);
			Logger.debug("SipAudioManager: is default vippie sms ringtone enabled?: "+VippieApplication.getSettings().isDefaultSmsRingtoneEnabled());
			Uri smsUri = null;
			if (VippieApplication.getSettings().isDefaultSmsRingtoneEnabled()) {
				smsUri = getIncomingSmsUri();
			} else {			
				smsUri = VippieApplication.getSettings().getSmsRingtoneUri();
			}
			// When smsUri is null, currentRingtone keeps its previous value, so the previous alert
			// is played again.
			if(smsUri != null) {
				currentRingtone = RingtoneManager.getRingtone(this.context,	smsUri);
				// If the chosen Uri yields no Ringtone, falls back to the system default
				// notification sound.
				if(currentRingtone == null) {
					currentRingtone = RingtoneManager.getRingtone(this.context,
						RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
				}
			}
			if (currentRingtone != null) {
				currentRingtone.play();
			}
		}
	}

	public static void vibrate(final Context context) {
		final Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		if(vibrator != null && isRingerEnabled(context)) {
			vibrator.vibrate(200L);
		}
	}								

	public static boolean isRingerEnabled(final Context context) {
		final AudioManager audioManager = (AudioManager) context
			.getSystemService(Context.AUDIO_SERVICE);
		// Vibrate mode counts as enabled here; only silent mode returns false.
		return (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT);
	}
	
    /**
     * Uses a fresh player for each call. It attaches PlayerCompletionListener so that a
     * non-looping player releases itself when done. If any setup step throws, the player is
     * stopped and released but still returned to the caller.
     */
    final MediaPlayer playMedia(Uri ringtone, int audioStream, boolean looped) {
    	MediaPlayer player = null;
		try {
	        player = new MediaPlayer();
        	Logger.debug("SipAudioManager playing with media player: "+ringtone);
     		player.setDataSource(this.context, ringtone); 
			player.setAudioStreamType(audioStream);
            player.setLooping(looped);
            player.setOnCompletionListener(new PlayerCompletionListener(this));
            player.prepare();
            player.start();
		} catch (Exception e) {
			Logger.warn("SipAudioManager error starting media player");
			releasePlayer(player);
		}
		return player;
    }
    
    void releasePlayer(MediaPlayer player) {
		if (player != null) {
			// Stop and release are guarded separately, so a player that was never started, and
			// therefore fails stop, is still released.
			try {
				player.stop();
			} catch (Exception e) {
				Logger.warn("SipAudioManager error stoping media player: "+e);
			}
			try {
				player.release();
			} catch (Exception e) {
				Logger.warn("SipAudioManager error releasing media player: "+e);
			}		
		}
	}

    private ISipService getSipService() {
    	// Reads the static service that SipServiceConnection stores when binding completes.
    	return SipManager.getService();
    }

	@Override
	public void setEchoCancellation(int callId, boolean enableEcho) {
		// Any failure, including no bound service, is only logged, and the setting is left
		// unchanged.
		try {
			getSipService().setEchoCancellation(callId, enableEcho);			
		} catch (Exception e) {
			Logger.info(e);
		}		
	}

	@Override
	public boolean isEchoCancellationEnabled(int callId) {
		// Any failure reports false rather than propagating.
		boolean echoEnabled = false;
		try {
			echoEnabled = getSipService().isEchoCancellationEnabled(callId);			
		} catch (Exception e) {
			echoEnabled = false;
		}		
		return echoEnabled ;
	}


	@Override
	public void setSpeakerphoneOn(boolean enabled) {
		audioManager.setSpeakerphoneOn(enabled);
	}


	@Override
	public boolean isSpeakerphoneOn() {
		return audioManager.isSpeakerphoneOn();
	}

	@Override
	public void onStateEnter(SipCallState state) {
		
	}


	@Override
	public void onStateLeave(SipCallState state) {
		super.onStateLeave(state);
	}

	@Override
	public void release() {
		super.release();
	}


}
