/*
 * Receives the result of a chapter lookup for a DownloadButtonClickListener. On success it copies
 * the returned URL onto the host's chapter and queues that chapter for download at its own file
 * path. On failure it sends what 291 to the host's confirmHandler, a code DownloadHandler shows as
 * a failure toast.
 */
package com.FENNOTIA.listen.adapter;

import android.os.Bundle;

import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.net.ReceiveListener;

class ChapterReceiveListener implements ReceiveListener {
    final DownloadButtonClickListener host;

    ChapterReceiveListener(DownloadButtonClickListener owner) {
        host = owner;
    }

    public void startDownload(AudioChapter ac, Bundle bll) {
        host.chapter.setChapterurl(ac.getChapterurl());
        Welmeza.DownloadManager.addDownload(
                host.chapter, host.chapter.getFilePath());
    }

    @Override
    public void onReceive(Object singleChapterPurchaseInfo, Bundle params) {
        this.startDownload((AudioChapter) singleChapterPurchaseInfo, params);
    }

    @Override
    public void onReceiveFailed(int errorCode, String errorDesc) {
        host.confirmHandler.sendEmptyMessage(291);
    }

}
