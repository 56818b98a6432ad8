/*
 * Pauses the chapter currently downloading, then all downloads, through Welmeza.DownloadManager,
 * and then terminates the process.
 */
package com.FENNOTIA.listen.util;

import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.media.data.model.AudioChapter;

/** 停止音频下载后退出程序 */
class DownloadExitTask implements Runnable {
    @Override
    public void run() {
        try {
            AudioChapter chapter = Welmeza.DownloadManager.getCurrentDownloadingChapter();
            if (chapter != null) {
                Welmeza.DownloadManager.pauseDownload(chapter);
            }
            Welmeza.DownloadManager.pauseAllDownload();
        } catch (Exception ignored) {
        }
        // Any exception thrown while pausing is swallowed, so the exit still happens.
        System.exit(0);
    }
}
