/*
 * Holds the looked-up child views of one AudioBookAdapter row, kept in the row's tag so recycled
 * rows skip findViewById.
 */
package com.FENNOTIA.listen.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AudioBookViewHolder {
    final AudioBookAdapter host;

    AudioBookViewHolder(AudioBookAdapter owner) {
        host = owner;
    }

    TextView titleView;
    TextView broadcasterView;
    TextView authorView;
    ImageView opertypeIcon;


    TextView typeView;
    TextView hitsView;
    TextView summaryView;
    ImageView cover;
}
