/*
 * Plain container for one chapter row's views; the view fields are public and are assigned outside
 * this class, and parent keeps the ChapterListAdapter2 the row belongs to.
 */
package com.FENNOTIA.listen.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ChapterItemHolder {
    final ChapterListAdapter2 parent;

    public ChapterItemHolder(ChapterListAdapter2 parent) {
        this.parent = parent;
    }

    public ImageView coverImage;
    public ImageView playIcon;
    public TextView titleView;
    public TextView subtitleView;
    public TextView durationView;
    public TextView sizeView;
    public TextView statusView;
    public ProgressBar progressBar;
    public CheckBox selectCheckBox;
    public TextView percentView;
}
