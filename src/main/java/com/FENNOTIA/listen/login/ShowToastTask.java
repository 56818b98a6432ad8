/*
 * A Runnable that keeps one toast in the shared ToastHolder.toast slot, replacing whatever that
 * slot held with the given message.
 */
package com.FENNOTIA.listen.login;

import android.app.Activity;
import android.widget.Toast;

/*
 * Shows a short toast, cancelling the one that is currently displayed.
 */
class ShowToastTask implements Runnable {
    private final Activity activity;
    private final String message;

    ShowToastTask(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // Cancelling first stops an earlier message from staying on screen behind the new one.
        if (ToastHolder.toast != null) {
            ToastHolder.toast.cancel();
            ToastHolder.toast = null;
        }
        ToastHolder.toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        ToastHolder.toast.show();
    }
}
