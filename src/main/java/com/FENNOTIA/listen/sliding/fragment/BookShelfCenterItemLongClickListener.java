/*
 * Consumes every long press on a shelf row by returning true, so the list treats it as handled and
 * shows no context menu; the row and position are ignored.
 */
package com.FENNOTIA.listen.sliding.fragment;

import android.view.View;
import android.widget.AdapterView;

class BookShelfCenterItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final BookShelfCenterFragment fragment;

    BookShelfCenterItemLongClickListener(BookShelfCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
                                   long arg3) {
        return true;
    }
}
