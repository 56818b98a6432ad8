package com.FENNOTIA.listen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.FENNOTIA.listen.util.MediaControl;

/**
 * 播放或者暂停
 * 
 */
public class LockScreenActivity$PlayOrPause extends BroadcastReceiver {
	/**
	 * The activity whose play button this receiver updates. It is registered in its onCreate and
	 * unregistered in its onDestroy.
	 */
	final LockScreenActivity activity;

	public LockScreenActivity$PlayOrPause(LockScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context arg0, Intent intent) {
		// Each branch checks the action for null before comparing.
		if (intent.getAction() != null && intent.getAction().equals("com.welmeza.PlayOrPause")) {
			if (MediaControl.isPlayingOnSurface())
				activity.playButton.setImageResource(R.drawable.center_way_stop);
			else
				activity.playButton.setImageResource(R.drawable.center_way_play);
		} else if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
			// Only unplug (state 0) re-syncs the icon with the player. A missing extra or a
			// plug-in is ignored.
			if (intent.hasExtra("state")) {
				int state = intent.getIntExtra("state", 0);
				// state：1，插入耳机；0，拔出耳机
				if (state != 1) {
					if (state == 0) {
						if (MediaControl.isPlayingOnSurface())
							activity.playButton.setImageResource(R.drawable.center_way_stop);
						else
							activity.playButton.setImageResource(R.drawable.center_way_play);
					}
				}
			}
		} else if (intent.getAction() != null && intent.getAction().equals("com.fennotia.listen.play")) {
			// Play shows the stop icon. Pause and stop both show the play icon.
			activity.playButton.setImageResource(R.drawable.center_way_stop);
		} else if (intent.getAction() != null && intent.getAction().equals("com.fennotia.listen.pause")) {
			activity.playButton.setImageResource(R.drawable.center_way_play);
		} else if (intent.getAction() != null && intent.getAction().equals("com.fennotia.listen.stop")) {
			activity.playButton.setImageResource(R.drawable.center_way_play);
		}
	}

}
