/*
 * Turns messages for one ChapterDownloadListener into toasts or download actions on the thread
 * whose looper it was built on. Codes it does not list are ignored.
 */
package com.FENNOTIA.listen.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.FENNOTIA.listen.MediaPlayAct;
import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.util.AppConstants;
import com.FENNOTIA.listen.util.ListenTools;

class DownloadHandler2 extends Handler {
    final ChapterDownloadListener parent;

    DownloadHandler2(ChapterDownloadListener parent) {
        this.parent = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int arg1 = msg.arg1;
        switch (msg.what) {
            // Sent by ProgressListener.updateWebUI with its value in arg1. Only arg1 == 1 sets the
            // two flags, shows the success toast and starts the download through
            // performDownloadAction(0); any other value shows the busy toast.
            case 38:
                if (arg1 == 1) {
                    AppConstants.upgrading = true;
                    MediaPlayAct.isActive = true;
                    Toast.makeText(parent.adapter.activity, "购买成功",
                            Toast.LENGTH_SHORT).show();
                    parent.performDownloadAction(0);
                } else {
                    Toast.makeText(parent.adapter.activity, "系统繁忙",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            // Both codes run playChapterWithRetry with the current downloading count and this
            // listener's ProgressListener; performDownloadAction acts only on a result of 0.
            case 1379:
            case 1380:
                int result = ListenTools.playChapterWithRetry(
                        parent.adapter.activity, parent.adapter.book,
                        parent.chapter, false, 1408,
                        Welmeza.DownloadManager.getDownloadingSize(), 0,
                        false, parent.listener);
                parent.performDownloadAction(result);
                break;
            // Sent by ChapterReceiver when the chapter lookup fails.
            case 291:
                Toast.makeText(parent.adapter.activity, "获取数据失败，请重新弄点击下载",
                        Toast.LENGTH_LONG).show();
                break;
            case 292:
                Toast.makeText(parent.adapter.activity, "获取数据success",
                        Toast.LENGTH_LONG).show();
                break;
        }
    }

}
