/*
 * Takes over screen on/off broadcasts while playback shows on screen: screen-on disables the
 * keyguard and opens LockScreenActivity, screen-off re-enables it. The manager and lock live in
 * static fields, so the same lock object is disabled and later re-enabled across separate
 * broadcasts.
 */
package com.FENNOTIA.listen.receiver;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.FENNOTIA.listen.LockScreenActivity;
import com.FENNOTIA.listen.util.MediaControl;

public class ScreenOnOff extends BroadcastReceiver {
	static KeyguardManager keyguardManager = null;
	static KeyguardManager.KeyguardLock keyguardLock = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		// On this device model the receiver returns at once, leaving the keyguard and the
		// broadcast untouched.
		if (Build.MODEL.equals("vivo Xplay3S")) {
			return;
		}

		String action = intent.getAction();
		if (MediaControl.isPlayingOnSurface() && action != null) {
			if (action.equals(Intent.ACTION_SCREEN_ON)) {

				if (keyguardManager == null) {
					keyguardManager = (KeyguardManager) context
							.getSystemService(Context.KEYGUARD_SERVICE);
				}
				if (keyguardLock == null) {
					keyguardLock = keyguardManager.newKeyguardLock("");
				}

				keyguardLock.disableKeyguard();
				Intent i = new Intent(context, LockScreenActivity.class);
				// NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP
				// drops activities above an existing LockScreenActivity instance.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);

			} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {

				if (keyguardManager == null) {
					keyguardManager = (KeyguardManager) context
							.getSystemService(Context.KEYGUARD_SERVICE);
				}
				if (keyguardLock == null) {
					keyguardLock = keyguardManager.newKeyguardLock("");
				}

				keyguardLock.reenableKeyguard();
			}
			// Stops an ordered broadcast from reaching lower-priority receivers; only reached
			// while playback is on screen.
			abortBroadcast();
		}
	}
}
