/*
 * Holds the child views of one BookListAdapter row, stored in the row's tag for reuse when the row
 * is recycled.
 */
package com.FENNOTIA.listen.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class BookListViewHolder {
    final BookListAdapter host;

    public BookListViewHolder(BookListAdapter owner) {
        host = owner;
    }

    public TextView titleView;
    public TextView infoView;
    public TextView priceView;
    public ImageView coverView;
    public ImageView actionView;
    public ImageView statusView;

}
