/*
 * Owns the PendingIntent registered with AudioManager as the media-button receiver. It keeps that
 * intent so the same one can be unregistered later.
 */
package com.FENNOTIA.listen.media.player;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.FENNOTIA.listen.ApplicationInfo;
import com.FENNOTIA.listen.media.WelmezaMediaService;
import com.FENNOTIA.listen.media.util.WelmezaActionConst;

/**
 * Routes the headset's media button to the player service: while registered, a press starts the
 * service with the toggle-pause command.
 */
public class MediaButtonHelper {
	private PendingIntent mButtonIntent;

	private AudioManager getAudioManager() {
		return (AudioManager) ApplicationInfo.appContext.getSystemService(Context.AUDIO_SERVICE);
	}

	public void registerMediaButtonEventReceiver() {
		Intent intent = new Intent(ApplicationInfo.appContext, WelmezaMediaService.class);
		intent.putExtra(WelmezaActionConst.ACTION_SERVICE_KEY_CMD,
				WelmezaActionConst.ACTION_SERVICE_CMD_TOGGLE_PAUSE);
		// Request code 0 with the same intent gives the same PendingIntent on every call, so
		// registering twice points at one target. FLAG_IMMUTABLE keeps the toggle-pause extra
		// fixed.
		mButtonIntent = PendingIntent.getService(ApplicationInfo.appContext, 0, intent,
				PendingIntent.FLAG_IMMUTABLE);
		getAudioManager().registerMediaButtonEventReceiver(mButtonIntent);
	}

	public void unregisterMediaButtonEventReceiver() {
		// The null check makes an unregister with no register before it, or a second unregister,
		// do nothing.
		if (mButtonIntent != null) {
			getAudioManager().unregisterMediaButtonEventReceiver(mButtonIntent);
			mButtonIntent = null;
		}
	}
}
