/*
 * Updates MediaPlayAct's shared fields and views from broadcast actions. These switch the current
 * chapter and book, swap the play and pause graphics, stop the loading animation, and fill the
 * progress bar and times. Two separate if-chains are tested for every intent, so one intent could
 * match a branch in each, though no action string appears in both. Branches that read the chapter
 * expect an "audioChapter" extra. The right_play_now branch gates playback on network state and
 * may show the mobile-data warning dialog.
 */
package com.FENNOTIA.listen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Toast;

import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.util.WelmezaEventConst;
import com.FENNOTIA.listen.util.AppConstants;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.view.ActivityOptionDialog;

class MediaPlayActReceiver extends BroadcastReceiver {
    final MediaPlayAct activity;

    MediaPlayActReceiver(MediaPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // This branch sets currentBook; the other chapter branches set cachedBook instead.
        if (action.equals("com.chapterlist.play")) {
            activity.currentChapter = (AudioChapter) intent.getSerializableExtra("audioChapter");
            Logger.logWarn(MediaPlayAct.class.getSimpleName(), activity.currentChapter.getChaptername());
            activity.currentBook = ListenDataAccess.getBook(activity, Long.valueOf(activity.currentChapter.getBookid()));
            activity.showPlayerControls();
            activity.updatePlaybackUi(false, 0L);
        } else if (action.equals("com.fennotia.listen.updatevip")) {
            activity.currentChapter = (AudioChapter) intent.getSerializableExtra("audioChapter");
            activity.cachedBook = ListenDataAccess.getBook(activity, Long.valueOf(activity.currentChapter.getBookid()));
            ListenTools.showVipPrompt(activity);
        } else if (action.equals("com.fennotia.listen.update.freetype")) {
            activity.currentChapter = (AudioChapter) intent.getSerializableExtra("audioChapter");
            // Of the actions handled here, only this one sets pendingAction; it is set before
            // showChapterInfo runs.
            activity.pendingAction = 1;
            activity.showChapterInfo(activity.currentChapter);
        } else if (action.equals("com.fennotia.listen.qqonlogin")) {
            activity.currentChapter = (AudioChapter) intent.getSerializableExtra("audioChapter");
            activity.cachedBook = ListenDataAccess.getBook(activity, Long.valueOf(activity.currentChapter.getBookid()));
            activity.showChapterInfo(activity.currentChapter);
        } else if (action.equals("com.fennotia.listen.play")) {
            activity.currentChapter = (AudioChapter) intent.getSerializableExtra("audioChapter");
            activity.cachedBook = ListenDataAccess.getBook(activity, Long.valueOf(activity.currentChapter.getBookid()));
            activity.showChapterInfo(activity.currentChapter);
            activity.sendBroadcast(new Intent("com.play.chapterlist"));
            // Playback has started: the buffering flag is cleared, the loading icon is hidden and
            // stopped, and the button shows the pause graphic.
            MediaPlayAct.isBuffering = false;
            activity.loadingIcon.setVisibility(View.INVISIBLE);
            // The animation is re-read from the icon each time and kept in the static
            // loadingAnimation field.
            MediaPlayAct.loadingAnimation = (AnimationDrawable) activity.loadingIcon.getBackground();
            if (MediaPlayAct.loadingAnimation.isRunning())
                MediaPlayAct.loadingAnimation.stop();
            activity.playButton.setBackgroundResource(R.drawable.media_pause_button);
        } else if (action.equals("com.fennotia.listen.pause")) {
            activity.loadingIcon.setVisibility(View.INVISIBLE);
            MediaPlayAct.loadingAnimation = (AnimationDrawable) activity.loadingIcon.getBackground();
            if (MediaPlayAct.loadingAnimation.isRunning())
                MediaPlayAct.loadingAnimation.stop();
            activity.playButton.setBackgroundResource(R.drawable.media_play_button);
        } else if (action.equals("com.fennotia.listen.stop")) {
            // Stop resets both times to 00:00 and progress to 0, as change does below.
            activity.currentTimeText.setText("00:00");
            activity.totalTimeText.setText("00:00");
            activity.progressBar.setProgress(0);
            activity.showPausedState();
        } else if (action.equals("com.fennotia.listen.change")) {
            activity.currentTimeText.setText("00:00");
            activity.totalTimeText.setText("00:00");
            activity.progressBar.setProgress(0);
            activity.currentChapter = (AudioChapter) intent.getSerializableExtra("audioChapter");
            // A change without a chapter extra only resets the display.
            if(activity.currentChapter!=null){
	            activity.cachedBook = ListenDataAccess.getBook(activity, Long.valueOf(activity.currentChapter.getBookid()));
	            activity.showLoadingState();
	            activity.playButton.setBackgroundResource(R.drawable.media_play_button);
            }
        } else if (action.equals("com.fennotia.listen.progress")) {
            long total = intent.getLongExtra("total", 0);
            // Progress updates apply only while the control panel is visible, and the first one
            // hides any loading animation.
            if (activity.controlPanel.getVisibility() == View.VISIBLE) {
                if (activity.loadingIcon.getVisibility() == View.VISIBLE) {
                    activity.loadingIcon.setVisibility(View.INVISIBLE);
                    MediaPlayAct.loadingAnimation = (AnimationDrawable) activity.loadingIcon.getBackground();
                    if (MediaPlayAct.loadingAnimation.isRunning())
                        MediaPlayAct.loadingAnimation.stop();
                }
                // The zero guard keeps the division below safe.
                if (total != 0) {
                    if (activity.currentChapter != null) {
                        long current = intent.getLongExtra("current", 0);
                        // Bar units are seconds, from milliseconds / 1000. The shown time scales
                        // position by audiolength / total: current 30000, total 120000 and
                        // audiolength 600 give 150.
                        activity.progressBar.setMax((int) (total / 1000));
                        activity.progressBar.setProgress((int) (current / 1000));
                        activity.currentTimeText.setText(ListenTools.formatDuration((current * activity.currentChapter.getAudiolength() / total)));
                        activity.totalTimeText.setText(ListenTools.formatDuration(activity.currentChapter.getAudiolength()));
                    }
                }
            }
        } else if (!intent.getAction().equals("android.intent.action.download_state_finish") && !intent.getAction().equals("android.intent.action.download_err")) {
            if (action.equals("load_purchase_history")) {
                try {
                    // Needs a current book; it then stores the chapter as the pending free chapter
                    // and refreshes purchase status, ignoring any exception.
                    if (activity.currentBook != null) {
                        activity.hasPendingFreeChapter = true;
                        activity.pendingFreeChapter = (AudioChapter) intent.getSerializableExtra("audioChapter");
                        activity.refreshPurchaseStatus();
                    }
                } catch (Exception e) {
                }
            }
        }
        // The second chain is tested for every intent, after the first.
        if (intent.getAction().equals("com.FENNOTIA.listen.MediaPlayAct.collectChapter")) {
            // A missing copoint extra resets timerCount to 0.
            activity.timerCount = intent.getIntExtra("copoint", 0);
        } else if (intent.getAction().equals("com.fennotia.listen.buffer")) {
            int bufferCache = intent.getIntExtra("play_cache", 0);
            // Same percentage-to-secondary-progress mapping as MediaBufferListener.
            activity.progressBar.setSecondaryProgress((int) (activity.progressBar.getMax() * (bufferCache / 100.0)));
        } else if (intent.getAction().equals("com.fennotia.listen.updata.collect_state")) {
        } else if (intent.getAction().equals("right_play_now")) {
            // Acts only when the player exists and is in the closed state; any other state ignores
            // the request.
            if (Welmeza.MediaPlayer != null) {
                WelmezaEventConst.PlayStateEventType type = Welmeza.MediaPlayer.getState();
                if (type == WelmezaEventConst.PlayStateEventType.PLAY_STATE_CLOSE) {
                    if (NetworkChecker.getChecker().isAvailable(activity)) {
                        // Plays at once if the network is allowed, adEnabled is false, or the
                        // switch is off; otherwise it asks first.
                        if (ListenTools.isNetworkAllowed(activity) || !AppConstants.adEnabled || !ListenTools.isSwitchOn()) {
                            activity.resumePlayback();
                        } else {
                            final ActivityOptionDialog dialog = new ActivityOptionDialog(activity, R.layout.login);
                            dialog.setTexts("流量保护提醒", "流量保护已开启, 确认在非Wi-FI下进行播放?", R.id.loginName, R.id.tv_dialog_mess);
                            // FlowWarnClickListener clears adEnabled, so the next request passes
                            // the check above without the dialog.
                            dialog.bindButtons(new FlowWarnClickListener(this, dialog), R.id.btn_pic7_confirm, R.id.btn_pic7_cancel);
                            dialog.show2();
                        }
                    } else {
                        Toast.makeText(activity, "网络环境较差，请稍后再试~", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
