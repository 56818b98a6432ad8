/*
 * Holds the label view of one share menu row and the adapter it belongs to.
 */
package com.FENNOTIA.listen.adapter;

import android.widget.TextView;

public final class ShareMenuHolder {
    final ShareMenuAdapter parent;

    public ShareMenuHolder(ShareMenuAdapter parent) {
        this.parent = parent;
    }

    public TextView labelView;
}
