/*
 * Holds one row's view references so an adapter can look them up once and reuse them when a row
 * view is recycled. The constructor sets only owner; every view field stays null until code
 * outside this class fills it. owner records which adapter made the holder.
 */
package com.FENNOTIA.listen.adapter;

import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Cached views of one bookshelf row, for BookShelfAdapter and BookShelfAdapter2.
 */
public final class BookShelfHolder
{
    final BaseAdapter owner;
    public TextView titleView;
    public TextView authorView;
    public TextView statusView;
    public TextView chapterView;
    public TextView countView;
    public TextView narratorView;
    public TextView timeView;
    public TextView broadcasterView;
    public TextView categoryView;
    public TextView episodeCountView;
    public TextView hintView;
    public ImageView coverView;
    public ImageView modeIcon;
    public ImageView checkIcon;
    public ImageView badgeView;
    public ImageView actionIcon;
    public ImageView collectIcon;
    public ImageView moreIcon;
    public LinearLayout bottomRow;
    public LinearLayout actionLayout;
    public RelativeLayout contentLayout;
    public RelativeLayout itemLayout;

    public BookShelfHolder(BaseAdapter adapter)
    {
        // owner is final, so a holder belongs to one adapter for its whole life.
        this.owner = adapter;
    }
}
