/*
 * Callback for the lookup started by ChapterDownloadListener.fetchChapter. On success it queues
 * the listener's chapter for download at its file path; on failure it sends 291 to the listener's
 * handler, which shows a retry toast.
 */
package com.FENNOTIA.listen.adapter;

import android.os.Bundle;

import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.net.ReceiveListener;

class ChapterReceiver implements ReceiveListener {

    final ChapterDownloadListener parent;

    public ChapterReceiver(ChapterDownloadListener parent) {
        this.parent = parent;
    }

    @Override
    public void onReceive(Object data, Bundle args) {
        AudioChapter c = (AudioChapter) data;
        onChapterReceived(c, args);
    }

    public void onChapterReceived(AudioChapter c, Bundle args) {
        // Only the url is copied from the received chapter; the object queued is still the
        // listener's own chapter.
        parent.chapter.setChapterurl(c.getChapterurl());
        Welmeza.DownloadManager.addDownload(parent.chapter, parent.chapter.getFilePath());
    }

    @Override
    public void onReceiveFailed(int code, String msg) {
        parent.h.sendEmptyMessage(291);
    }
}
