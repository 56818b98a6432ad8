package com.FENNOTIA.listen.local.music.service;

/**
 * Receives audio focus changes reported by AudioFocusHelper.
 */

public interface AudioFocusCallback {

    /**
     * Called when audio focus is gained.
     */
  public void onAudioFocusGained();

    /**
     * Called when audio focus is lost.
     *
     * @param canDuck whether playback may go on at a lower volume
     */
  public void onAudioFocusLost(boolean canDuck);
}
