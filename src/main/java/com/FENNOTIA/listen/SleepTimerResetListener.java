/*
 * Only closes the timer options dialog; the running timer and its selection stay as they were.
 */
package com.FENNOTIA.listen;

import android.view.View;

class SleepTimerResetListener
        implements android.view.View.OnClickListener {
    final MediaPlayAct activity;

    SleepTimerResetListener(MediaPlayAct mediaplayact) {
        activity = mediaplayact;
    }

    @Override
    public void onClick(View view) {
        MediaPlayAct.optionsDialog.dismiss();
    }
}
