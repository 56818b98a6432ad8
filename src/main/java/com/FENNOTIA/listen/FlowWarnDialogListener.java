/*
 * Handles the same warning choice for a dialog with the upgrade_dialog buttons: the right button
 * is the confirm and the left is the cancel. Both clear AppConstants.adEnabled and close the
 * dialog; only the right button resumes playback.
 */
package com.FENNOTIA.listen;

import android.view.View;

import com.FENNOTIA.listen.util.AppConstants;
import com.FENNOTIA.listen.view.ActivityOptionDialog;

class FlowWarnDialogListener implements View.OnClickListener {
    final MediaPlayAct activity;
    private final ActivityOptionDialog dialog;

    FlowWarnDialogListener(MediaPlayAct activity, ActivityOptionDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.upgrade_dialog_right_btn: {
                AppConstants.adEnabled = false;
                dialog.cancel();
                // Runs after the dialog is cancelled, so playback starts with the prompt already
                // gone.
                activity.resumePlayback();
            }
            break;

            case R.id.upgrade_dialog_left_btn: {
                AppConstants.adEnabled = false;
                dialog.cancel();
            }
            break;
        }
    }
}
