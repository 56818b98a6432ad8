/*
 * Receives messages for one ChapterDownloadListener2 on the thread whose looper was current when
 * it was created. It shows toasts for messages 291, 292 and 38 and continues a download through
 * the listener's handleAction.
 */
package com.FENNOTIA.listen.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.FENNOTIA.listen.MediaPlayAct;
import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.util.AppConstants;
import com.FENNOTIA.listen.util.ListenTools;

class DownloadHandler3 extends Handler {
    final ChapterDownloadListener2 owner;

    DownloadHandler3(ChapterDownloadListener2 downLoadListener) {
        owner=downLoadListener;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 291:
                Toast.makeText(owner.adapter.activity, "", Toast.LENGTH_LONG).show();
                break;
            case 292:
                Toast.makeText(owner.adapter.activity, "", Toast.LENGTH_LONG).show();
                break;
            case 38:
                // For 38, arg1 of 1 sets the global upgrading and MediaPlayAct.isActive flags and
                // runs action 0, which starts the download; any other arg1 only shows a toast.
                if (msg.arg1 == 1) {
                    AppConstants.upgrading = true;
                    MediaPlayAct.isActive = true;
                    Toast.makeText(owner.adapter.activity, "", Toast.LENGTH_SHORT).show();
                    owner.handleAction(0);
                } else {
                    Toast.makeText(owner.adapter.activity, "", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1379:
            case 1380:
                // For 1379 and 1380 the result of playChapterWithRetry picks the action;
                // handleAction acts only on 0 and ignores every other result.
                int result = ListenTools.playChapterWithRetry(owner.adapter.activity,
                        owner.adapter.currentBook, owner.chapter, false, 1408, Welmeza.DownloadManager.getDownloadingSize(), 0, false, owner.callback);
                owner.handleAction(result);
                break;
        }
    }
}
