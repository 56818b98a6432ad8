/*
 * Wraps AudioManager focus requests for the music stream and turns focus changes into
 * AudioFocusCallback calls. Permanent and transient losses both report canDuck false; only a
 * duckable transient loss reports true.
 */
package com.FENNOTIA.listen.local.music.service;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

	AudioManager audioManager;
	AudioFocusCallback serviceRef;

	@SuppressWarnings("deprecation")
	public AudioFocusHelper(Context context, AudioFocusCallback serviceRef) {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		this.serviceRef = serviceRef;
	}

	@SuppressWarnings("deprecation")
	public boolean requestFocus() {
		// Returns true only when the system grants the request; this object then receives later
		// focus changes.
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(this,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}

	@SuppressWarnings("deprecation")
	public boolean abandonFocus() {
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this);
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		// With no callback set, every change is ignored; focus codes not listed in the switch fall
		// through unhandled.
		if (this.serviceRef != null)
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				serviceRef.onAudioFocusGained();
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				serviceRef.onAudioFocusLost(false);
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				serviceRef.onAudioFocusLost(true);
				break;
			}
	}
}
