/*
 * Forwards every click, whatever the view, to the main screen's onPlayButtonClick.
 */
package com.FENNOTIA.listen;

import android.view.View;

class MainButtonClickListener
        implements android.view.View.OnClickListener {
    final MainActivity activity;

    MainButtonClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void onClick(View view) {
        activity.onPlayButtonClick();
    }
}
