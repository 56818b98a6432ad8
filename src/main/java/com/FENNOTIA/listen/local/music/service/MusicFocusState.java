/*
 * Three audio focus states, separating lost focus that allows ducking from lost focus that does
 * not.
 */
package com.FENNOTIA.listen.local.music.service;

enum MusicFocusState
{
    NoFocusNoDuck,
    NoFocusCanDuck,
    Focused
}
