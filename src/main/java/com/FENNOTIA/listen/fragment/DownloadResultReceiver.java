/*
 * Listens for two download broadcasts and reports them to DownningFragment. A finish broadcast
 * shows a toast naming the finished chapter, records the same event in both analytics trackers and
 * posts message 17. An error broadcast shows a retry toast and also posts 17. DownningHandler
 * handles 17 by reloading the in-progress list.
 */
package com.FENNOTIA.listen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.tencent.stat.StatService;

class DownloadResultReceiver extends BroadcastReceiver {
    final DownningFragment fragment;

    DownloadResultReceiver(DownningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        if (paramIntent.getAction().equals("android.intent.action.download_state_finish")) {
            try {
                AudioChapter localAudioChapter = (AudioChapter) paramIntent.getSerializableExtra("audioChapter");
                if (localAudioChapter != null) {
                    Toast.makeText(paramContext, localAudioChapter.getChaptername() + "下载完成，可在已下载里面收听~", Toast.LENGTH_SHORT).show();
                }
                Analytics.getInstance().event(fragment.getActivity(), "Down_sectioncount");
                StatService.trackCustomEvent(fragment.getActivity(), "Down_sectioncount");
                fragment.handler.sendEmptyMessage(17);
            } catch (Exception localException) {
                return;
            }
        } else {
            if (paramIntent.getAction().equals("android.intent.action.download_err")) {
                AudioChapter localAudioChapter2 = (AudioChapter) paramIntent
                        .getSerializableExtra("audioChapter");

                paramIntent.getStringExtra("errmsg");
                // The error toast appears only when the chapter extra is present, but the list
                // refresh below is posted either way.
                if (localAudioChapter2 != null) {
                    Toast.makeText(paramContext, "下载失败请重试。", Toast.LENGTH_SHORT).show();
                }
                fragment.handler.sendEmptyMessage(17);
            }
        }
    }
}
