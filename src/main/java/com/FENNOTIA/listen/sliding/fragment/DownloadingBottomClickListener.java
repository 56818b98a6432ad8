/*
 * Handles the two buttons of the downloading screen's delete confirmation dialog. OK calls the
 * fragment's deleteSelectedChapters and then dismisses, cancel only dismisses, and clicks on any
 * other view are ignored.
 */
package com.FENNOTIA.listen.sliding.fragment;

import android.view.View;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.view.ActivityOptionDialog;

/**
 * 下载中对话框按钮监听器
 *
 */
class DownloadingBottomClickListener implements View.OnClickListener {
    final BookShelfDowningFragment fragment;
    private final ActivityOptionDialog dialog;

    DownloadingBottomClickListener(BookShelfDowningFragment fragment, ActivityOptionDialog activityOptionDialog) {
        this.fragment = fragment;
        this.dialog = activityOptionDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginCancel:
                this.dialog.dismiss();
                return;
            case R.id.loginOk:
                // Deletion runs before dismiss, so the dialog stays up until
                // deleteSelectedChapters returns.
                this.fragment.deleteSelectedChapters();
                this.dialog.dismiss();
                return;
            default:
                return;
        }
    }
}
