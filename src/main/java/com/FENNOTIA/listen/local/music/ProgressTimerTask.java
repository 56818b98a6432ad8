/*
 * Timer task that MediaPlayControl runs every second. While progressEnabled is set, it adds 1000
 * to the controller's progress and passes that value, with the duration, to the progress listener.
 */
package com.FENNOTIA.listen.local.music;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

    final MediaPlayControl control;

    ProgressTimerTask(MediaPlayControl control) {
        this.control = control;
    }

    @Override
    public void run() {
        if (control.progressEnabled) {
            control.progress += 1000;
            if (control.progressListener != null) {
                control.progressListener.onProgress(control.duration, control.progress);
            }
        }
    }
}
