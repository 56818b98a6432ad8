/*
 * Caches the child views of one book row, stored as the row's tag, so BookListAdapter3.getView can
 * refill a recycled row without looking its views up again.
 */
package com.FENNOTIA.listen.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ViewHolder {
    public RelativeLayout rootLayout;
    public ImageView coverView;
    public TextView nameView;
    public TextView authorView;
    public TextView countView;
    public TextView broadcasterView;
    public ImageView deleteButton;
    public ImageView extraButton;
    public LinearLayout infoLayout;
    public TextView hiddenText;
    public ImageView iconView;
    final BookListAdapter3 owner;

    public ViewHolder(BookListAdapter3 adapter) {
        this.owner = adapter;
    }
}
