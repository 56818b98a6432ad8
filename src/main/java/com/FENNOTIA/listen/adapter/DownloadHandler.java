/*
 * Turns message codes from a DownloadButtonClickListener's purchase and download flow into toasts
 * and follow-up actions. What 38 carries a purchase result in arg1, as sent by WebCallback, and
 * 291 and 292 report a data fetch. 1379 and 1380 both retry through
 * ListenTools.playChapterWithRetry and hand its result code to runDownloadAction.
 */
package com.FENNOTIA.listen.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.FENNOTIA.listen.MediaPlayAct;
import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.util.AppConstants;
import com.FENNOTIA.listen.util.ListenTools;

class DownloadHandler extends Handler {
    final DownloadButtonClickListener host;

    DownloadHandler(DownloadButtonClickListener owner) {
        this.host = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            // 购买
            case 38: {
                // An arg1 of 1 sets two global flags, shows a success toast and runs the download
                // action with code 0; any other value shows a busy toast.
                if (msg.arg1 == 1) {
                    AppConstants.upgrading = true;
                    MediaPlayAct.isActive = true;
                    Toast.makeText(host.adapter.activity, "购买成功", Toast.LENGTH_SHORT).show();
                    host.runDownloadAction(0);
                } else {
                    Toast.makeText(host.adapter.activity, "系统繁忙", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 291: {
                Toast.makeText(host.adapter.activity, "获取数据失败，请重新弄点击下载", Toast.LENGTH_LONG).show();
                break;
            }
            case 292: {
                Toast.makeText(host.adapter.activity, "获取数据success", Toast.LENGTH_LONG).show();
                break;
            }

            case 1379:
            case 1380: {
                // The int returned here is passed straight to runDownloadAction.
                int rs = ListenTools.playChapterWithRetry(
                        host.adapter.activity, host.adapter.book, host.chapter, false,
                        1408, Welmeza.DownloadManager.getDownloadingSize(), 0,
                        false, host.fetchCallback);

                host.runDownloadAction(rs);
                break;
            }

            default:
                break;
        }
    }

}
