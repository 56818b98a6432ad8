/*
 * Handles the exit dialog's buttons by view id: cancel closes the dialog, ok stops the foreground
 * notification, and hide sends the user to the home screen, posts a notification unless testMode
 * is set, and closes the dialog.
 */
package com.FENNOTIA.listen;

import android.content.Intent;
import android.view.View;

import com.FENNOTIA.listen.util.AppConstants;

class ToolbarClickListener
        implements android.view.View.OnClickListener {
    final MainActivity activity;

    ToolbarClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loginCancel:
                activity.exitDialog.dismiss();
                break;
            default:
                break;
            case R.id.loginOk:
                // This branch does not dismiss exitDialog itself.
                activity.stopForegroundNotification();
                break;
            case R.id.loginHidden:
                // go to the home screen and keep running in the background
                Intent intent = new Intent();
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                activity.startActivity(intent);
                if (!AppConstants.testMode)
                    activity.showNotification();
                activity.exitDialog.dismiss();
                break;
        }
    }
}
