/*
 * Mirrors playback broadcasts in MainActivity, with the intent action choosing the branch. Play
 * and stop update the stored current chapter and the play state for its book id, a chapter change
 * posts message 11 to the activity handler, and pause stops the rotation. A headset unplug can
 * pause the player, and a forced-exit action removes the foreground notification. Other actions
 * are only logged.
 */
package com.FENNOTIA.listen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.util.WelmezaEventConst;
import com.FENNOTIA.listen.util.AppConstants;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;

class PlaybackBroadcastReceiver extends BroadcastReceiver {
    final MainActivity activity;

    PlaybackBroadcastReceiver(MainActivity mainactivity) {
        super();
        activity = mainactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String s = intent.getAction();
        Logger.logWarn("MainActivity", (new StringBuilder("action  ")).append(s).toString());
        if (s.equals("forceexitd"))
            activity.stopForegroundNotification();
        else if (s.equals("com.fennotia.listen.play")) {
            // The play action carries its chapter under "audioChapter", while stop and change use
            // "chapter".
            activity.currentChapter = (AudioChapter) intent.getSerializableExtra("audioChapter");
            activity.updatePlayState(PlayAction.PLAY_PLAY, new StringBuilder(String.valueOf(activity.currentChapter.getBookid())).toString());
            MainActivity.playButton.setEnabled(true);
            // Raises noValue from 0 to 1 on the first play; any other value is left alone.
            if (AppConstants.noValue == 0)
                AppConstants.noValue = 1;
        } else if (s.equals("com.fennotia.listen.stop")) {
            activity.currentChapter = (AudioChapter) intent.getSerializableExtra("chapter");
            // A stop without a chapter restores the previous play state instead of showing a
            // pause.
            if (activity.currentChapter == null)
                activity.restorePlayState();
            else
                activity.updatePlayState(PlayAction.PLAY_PAUSE, new StringBuilder(String.valueOf(activity.currentChapter.getBookid())).toString());
        } else if (s.equals("com.fennotia.listen.change")) {
            activity.currentChapter = (AudioChapter) intent.getSerializableExtra("chapter");
            if (activity.currentChapter != null)
                activity.handler.sendEmptyMessage(11);
        } else if (s.equals("com.fennotia.listen.pause")) {
            activity.stopRotation();
        } else if (s.equals("android.intent.action.HEADSET_PLUG") && intent.hasExtra("state")) {
            int i = intent.getIntExtra("state", 0);
            // State 1 is ignored, and of the other values only 0 is acted on; the player must also
            // exist and be playing, so an unplug while paused changes nothing.
            if (i != 1) {
                // headset unplugged: pause playback if enabled in settings
                if (i == 0
                        && ListenTools.isHeadsetSwitch()
                        && Welmeza.MediaPlayer != null
                        && Welmeza.MediaPlayer.getState() == WelmezaEventConst.PlayStateEventType.PLAY_STATE_PLAY) {
                    Welmeza.MediaPlayer.pause();
                    // Falls back to the player's current chapter when none has been received, so
                    // the pause can still be shown for that book.
                    if (activity.currentChapter == null)
                        activity.currentChapter = Welmeza.MediaPlayer.getCurrent();
                    if (activity.currentChapter != null)
                        activity.updatePlayState(PlayAction.PLAY_PAUSE, new StringBuilder(String.valueOf(activity.currentChapter.getBookid())).toString());
                }

            }
        }


    }
}
