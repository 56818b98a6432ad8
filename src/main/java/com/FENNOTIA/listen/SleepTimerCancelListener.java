/*
 * Clears the sleep timer: posts -1 to the progress handler, sets both the adapter selection and
 * the static index to -1, closes the options dialog and restores the timer button icon.
 */
package com.FENNOTIA.listen;

import android.view.View;

class SleepTimerCancelListener
        implements android.view.View.OnClickListener {
    final MediaPlayAct activity;

    SleepTimerCancelListener(MediaPlayAct mediaplayact) {
        activity = mediaplayact;
    }

    @Override
    public void onClick(View view) {
        activity.progressHandler.sendEmptyMessage(-1);
        activity.timerAdapter.setSelected(-1);
        MediaPlayAct.selectedTimerIndex = -1;
        MediaPlayAct.optionsDialog.dismiss();
        activity.timerButton.setBackgroundResource(R.drawable.time_tinmmer_set_new);
    }
}
