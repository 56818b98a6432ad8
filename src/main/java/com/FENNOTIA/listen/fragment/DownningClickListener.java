/*
 * Handles the delete dialog of DownningFragment. OK starts the fragment's deleting-progress step
 * and closes the dialog, cancel only closes it, and any other view id is ignored.
 */
package com.FENNOTIA.listen.fragment;

import android.view.View;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.view.ActivityOptionDialog;

/**
 * ActivityOptionDialog 的按钮点击监听：删除或取消。
 */
class DownningClickListener implements View.OnClickListener {
    final DownningFragment fragment;
    private final ActivityOptionDialog dialog;

    DownningClickListener(DownningFragment fragment, ActivityOptionDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            default:
                return;
            case R.id.alert_btn_ok:
                // showDeletingProgress is called before dismiss, so the progress step begins while
                // the dialog is still on screen.
                fragment.showDeletingProgress();
                dialog.dismiss();
                break;
            case R.id.alert_btn_cancel:
                dialog.dismiss();
                break;
        }
    }
}
