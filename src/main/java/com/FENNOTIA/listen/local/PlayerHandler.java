/*
 * Applies scan and progress results to the music player activity's views on the handler's thread.
 * Code 2561 rebuilds the list adapter and selects the player's current index, 2562 moves the seek
 * bar and time labels, and 2563 shows a no-audio toast and leaves through goBack.
 */
package com.FENNOTIA.listen.local;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.FENNOTIA.listen.local.adapter.LocalMusicAdapter;
import com.FENNOTIA.listen.util.Logger;

class PlayerHandler extends Handler {
	private final LocalityMusicPlayerActivity activity;

	PlayerHandler(LocalityMusicPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// An exception in any case is caught and that message is dropped.
		try {
			switch (msg.what) {
			case 2561:
				activity.adapter = new LocalMusicAdapter(activity,activity.audioList);
				activity.listView.setAdapter(activity.adapter);
				activity.listView.setSelection(activity.playerManager.getCurrentIndex());
				activity.progressBar.setVisibility(View.GONE);
				activity.currentTimeView.setText("00:00");
				activity.totalTimeView.setText("00:00");
				break;
			case 2562:
				Logger.logInfo("sampledev", "MESS_WHAT_02");
				// setMax runs only when the maximum has changed.
				if (activity.seekBar.getMax() != msg.arg1) {
					activity.seekBar.setMax(msg.arg1);
				}
				activity.seekBar.setProgress(msg.arg2);
				activity.updateTime(msg.arg2, msg.arg1);
				break;
			case 2563:
				Toast.makeText(activity, "该目录中没有检测到音频文件", Toast.LENGTH_SHORT).show();
				activity.goBack();
				break;
			}
		} catch (Exception e) {
		}
	}
}
