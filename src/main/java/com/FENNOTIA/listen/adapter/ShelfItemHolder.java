/*
 * Bundles text, image, check box and layout views with a final reference to the
 * SelectableChapterAdapter it is built with; the fields are public so code outside the package can
 * fill and read them.
 */
package com.FENNOTIA.listen.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ShelfItemHolder
{
    final SelectableChapterAdapter owner;
    public TextView titleView;
    public TextView authorView;
    public TextView categoryView;
    public ImageView coverView;
    public ImageView badgeView;
    public CheckBox checkBox;
    public LinearLayout topRow;
    public LinearLayout bottomRow;

    public ShelfItemHolder(SelectableChapterAdapter adapter)
    {
        this.owner = adapter;
    }
}
