/*
 * Caches the child views of one ChapterListAdapter row, so getView can rebind a recycled row
 * without repeating the findViewById lookups; host is the owning adapter.
 */
package com.FENNOTIA.listen.adapter;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ChapterViewHolder {
    final ChapterListAdapter host;

    public ChapterViewHolder(ChapterListAdapter owner) {
        host = owner;
    }

    public CheckBox checkBox;
    public LinearLayout checkContainer;
    public TextView currentMark;
    public TextView extraView;
    public TextView lengthView;
    public TextView noteView;
    public TextView sizeView;
    public TextView titleView;
}
