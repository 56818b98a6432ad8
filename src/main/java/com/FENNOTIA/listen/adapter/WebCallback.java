/*
 * Passes web purchase results to a DownloadButtonClickListener: updateWebUI wraps the code as arg1
 * of a what 38 message to the host's confirmHandler. finishActivity closes the given activity if
 * it is not null, and update does nothing.
 */
package com.FENNOTIA.listen.adapter;

import android.app.Activity;
import android.os.Message;

import com.FENNOTIA.listen.callback.WebUiListener;

class WebCallback implements WebUiListener {
    final DownloadButtonClickListener host;

    WebCallback(DownloadButtonClickListener owner) {
        host = owner;
    }

    @Override
    public void finishActivity(Activity act) {
        if (act != null) {
            act.finish();
        }
    }

    @Override
    public void update() {
    }

    @Override
    public void updateWebUI(int webErrrorCode) {
        Message msg = new Message();
        msg.what = 38;
        msg.arg1 = webErrrorCode;
        host.confirmHandler.sendMessage(msg);
    }

}
