/*
 * Handles the buttons of the mobile-data warning dialog built by MediaPlayActReceiver. Both
 * buttons clear AppConstants.adEnabled and close the dialog. Only the confirm button resumes
 * playback.
 */
package com.FENNOTIA.listen;

import android.view.View;

import com.FENNOTIA.listen.util.AppConstants;
import com.FENNOTIA.listen.view.ActivityOptionDialog;

class FlowWarnClickListener implements View.OnClickListener {
    final MediaPlayActReceiver receiver;
    private final ActivityOptionDialog dialog;

    FlowWarnClickListener(MediaPlayActReceiver receiver, ActivityOptionDialog dialog) {
        this.receiver = receiver;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pic7_confirm: {
                // With the flag cleared, MediaPlayActReceiver's check lets later play requests
                // through without this dialog, whichever button was pressed.
                AppConstants.adEnabled = false;
                dialog.cancel();
                receiver.activity.resumePlayback();
            }
            break;

            case R.id.btn_pic7_cancel: {
                AppConstants.adEnabled = false;
                dialog.cancel();
            }
            break;
        }
    }
}
