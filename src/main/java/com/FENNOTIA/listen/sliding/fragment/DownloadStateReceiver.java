/*
 * Reacts to two download broadcasts for the downloading fragment. When a download finishes, it
 * shows a toast naming the chapter, logs a count event to two analytics services and sends message
 * 17 to the fragment's handler. On a download error, it shows a retry toast when a chapter is
 * attached and also sends message 17.
 */
package com.FENNOTIA.listen.sliding.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.util.Logger;
import com.tencent.stat.StatService;

class DownloadStateReceiver extends BroadcastReceiver {
    final BookShelfDowningFragment fragment;

    DownloadStateReceiver(BookShelfDowningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.download_state_finish")) {
            Logger.logWarn("BroadcastReceiver", "DOWNLOAD_STATE_FINISH");
            // Any exception in this branch, including one from the cast or the toast, is
            // swallowed, and message 17 is then not sent.
            try {
                AudioChapter chapter = (AudioChapter) intent.getSerializableExtra("audioChapter");
                if (chapter != null) {
                    Toast.makeText(context, String.valueOf(chapter.getChaptername()) + "下载完成，可在已下载里面收听~", Toast.LENGTH_SHORT).show();
                }
                Analytics.getInstance().event(this.fragment.getActivity(), "Down_sectioncount");
                StatService.trackCustomEvent(this.fragment.getActivity(), "Down_sectioncount");
                this.fragment.handler.sendEmptyMessage(17);
            } catch (Exception e) {
            }
        } else if (intent.getAction().equals("android.intent.action.download_err")) {
            AudioChapter chapter2 = (AudioChapter) intent.getSerializableExtra("audioChapter");
            intent.getStringExtra("errmsg");
            if (chapter2 != null) {
                Toast.makeText(context, "下载失败请重试。", Toast.LENGTH_SHORT).show();
            }
            this.fragment.handler.sendEmptyMessage(17);
        }
    }
}
