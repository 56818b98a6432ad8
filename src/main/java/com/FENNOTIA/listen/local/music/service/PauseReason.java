/*
 * Records whether playback paused on a user request or on focus loss.
 */
package com.FENNOTIA.listen.local.music.service;

enum PauseReason
{
    UserRequest,
    FocusLoss
}
