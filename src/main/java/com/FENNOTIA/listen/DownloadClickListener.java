/*
 * On a click, asks the play screen to reload information for its current book, passing the book id
 * as a string.
 */
package com.FENNOTIA.listen;

import android.view.View;

class DownloadClickListener
        implements android.view.View.OnClickListener {
    final MediaPlayAct activity;

    DownloadClickListener(MediaPlayAct mediaplayact) {
        activity = mediaplayact;
    }

    @Override
    public void onClick(View view) {
        activity.loadBookInfo((new StringBuilder(String.valueOf(activity.currentBook.getBookid()))).toString());
    }
}
