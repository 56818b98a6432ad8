/*
 * Removes the selected downloads, then posts message 18 so that DownningHandler closes the loading
 * dialog only after removeSelectedDownloads has returned.
 */
package com.FENNOTIA.listen.fragment;

class DownningRefreshRunnable implements Runnable {
    final DownningFragment fragment;

    DownningRefreshRunnable(DownningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.removeSelectedDownloads();
        fragment.handler.sendEmptyMessage(18);
    }
}
