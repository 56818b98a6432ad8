/*
 * Four public playback states: stopped, preparing, playing and paused.
 */
package com.FENNOTIA.listen.local.music.service;

public enum PlaybackState
{
    Stopped,
    Preparing,
    Playing,
    Paused
}
