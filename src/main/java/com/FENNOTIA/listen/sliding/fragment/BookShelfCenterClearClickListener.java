/*
 * Handles the two buttons of a confirmation dialog over the shelf fragment. Cancel only closes the
 * dialog. OK passes every book in the fragment's books list to MediaControl.removeBook, then sends
 * message 1 to the fragment's handler and closes the dialog.
 */
package com.FENNOTIA.listen.sliding.fragment;

import android.view.View;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.util.MediaControl;
import com.FENNOTIA.listen.view.ActivityOptionDialog;

class BookShelfCenterClearClickListener implements View.OnClickListener {
    final BookShelfCenterFragment fragment;
    private final ActivityOptionDialog dialog;

    BookShelfCenterClearClickListener(BookShelfCenterFragment fragment, ActivityOptionDialog activityOptionDialog) {
        this.fragment = fragment;
        this.dialog = activityOptionDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginCancel:
                this.dialog.dismiss();
                return;
            case R.id.loginOk:
                // The books list itself is left as it is here; only removeBook is called for each
                // entry, so an empty list still sends message 1.
                for (int i = 0; i < this.fragment.books.size(); i++) {
                    MediaControl.removeBook((AudioBook) this.fragment.books.get(i));
                }
                this.fragment.handler.sendEmptyMessage(1);
                this.dialog.dismiss();
                return;
            default:
                return;
        }
    }
}
