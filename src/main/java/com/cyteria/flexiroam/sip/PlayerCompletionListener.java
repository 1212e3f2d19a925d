/*
 * Once a MediaPlayer finishes playback, passes it to the owning SipAudioManager's releasePlayer,
 * which stops and releases it.
 */
package com.cyteria.flexiroam.sip;

import android.media.MediaPlayer;

import com.jalvatra.util.Logger;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

	final SipAudioManager owner;
	
	PlayerCompletionListener(final SipAudioManager owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		Logger.debug("SipAudioManager releasing media player on completion");
		owner.releasePlayer(mp);
	}

}
