/*
 * Holds the child views of one DownloadChapterAdapter row, including a round progress bar, with
 * host pointing at the owning adapter.
 */
package com.FENNOTIA.listen.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.FENNOTIA.listen.view.RoundProgressBar;

public final class ProgressViewHolder {
    final DownloadChapterAdapter host;

    public ProgressViewHolder(DownloadChapterAdapter owner) {
        host = owner;
    }

    public LinearLayout container;
    public ImageView cover;
    public TextView infoView;
    public RoundProgressBar progressBar;
    public TextView statusView;
    public TextView titleView;
}
