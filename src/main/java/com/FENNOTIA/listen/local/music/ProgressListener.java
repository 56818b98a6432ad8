/*
 * Callback for the once-a-second position estimate, receiving the duration and the elapsed time in
 * milliseconds.
 */
package com.FENNOTIA.listen.local.music;

public interface ProgressListener {
  public void onProgress(int duration, int progress);
}
