/*
 * Click handler that hides the main screen's badge text and clears isUpdateChecked, undoing what
 * BadgeCountListener sets.
 */
package com.FENNOTIA.listen;

import android.view.View;

class BadgeDismissListener
        implements android.view.View.OnClickListener {
    final MainActivity activity;

    BadgeDismissListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.titleTextView.setVisibility(View.GONE);
        MainActivity.isUpdateChecked = false;
    }
}
