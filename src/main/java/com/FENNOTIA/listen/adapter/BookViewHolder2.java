/*
 * Holds the views of one book row so BookListAdapter2.getView looks them up once per inflated row
 * and reuses them through the view's tag, with owner pointing back to the creating adapter.
 */
package com.FENNOTIA.listen.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class BookViewHolder2 {
    public TextView titleView;
    public ImageView coverView;
    public TextView authorView;
    public TextView broadcasterView;
    public TextView episodeView;
    public TextView tagView;
    public ImageView collectIcon;
    public ImageView deleteIcon;
    public LinearLayout infoLayout;
    public RelativeLayout rootLayout;
    public ImageView statusIcon;
    final BookListAdapter2 owner;

    public BookViewHolder2(BookListAdapter2 adapter) {
        this.owner = adapter;
    }
}
