/*
 * Holds one gift row's icon, name, description and action button, plus the GiftAdapter that
 * created it.
 */
package com.FENNOTIA.listen.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class GiftHolder {
    final GiftAdapter parent;

    GiftHolder(GiftAdapter parent) {
        this.parent = parent;
    }

    public ImageView iconView;
    public TextView nameView;
    public TextView infoView;
    public Button actionButton;
}
