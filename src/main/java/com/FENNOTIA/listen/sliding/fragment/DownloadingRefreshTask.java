/*
 * Clears all downloads through the fragment, then sends message 18, which the downloading handler
 * uses to dismiss the task list once clearing has returned.
 */
package com.FENNOTIA.listen.sliding.fragment;

/**
 * 下载中Fragment界面任务
 *
 */
class DownloadingRefreshTask implements Runnable {
    final BookShelfDowningFragment fragment;

    DownloadingRefreshTask(BookShelfDowningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.clearAllDownloads();
        this.fragment.handler.sendEmptyMessage(18);
    }
}
