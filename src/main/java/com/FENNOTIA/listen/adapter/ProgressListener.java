/*
 * Forwards updateWebUI values to the download listener's handler as message 38, with the value in
 * arg1; the other two callbacks do nothing.
 */
package com.FENNOTIA.listen.adapter;

import android.app.Activity;
import android.os.Message;

import com.FENNOTIA.listen.callback.WebUiListener;

class ProgressListener implements WebUiListener {
    final ChapterDownloadListener parent;

    public ProgressListener(ChapterDownloadListener parent) {
        this.parent = parent;
    }

    @Override
    public void finishActivity(Activity act) {

    }

    @Override
    public void update() {

    }

    @Override
    public void updateWebUI(int percentage) {
        Message msg = new Message();
        msg.what = 38;
        msg.arg1 = percentage;
        parent.h.sendMessage(msg);
    }

}
