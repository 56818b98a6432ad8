/*
 * Two-value play state that picks the button and notification icons.
 */
package com.FENNOTIA.listen.local;

enum PlayState {
    Pause, Playing;
}
