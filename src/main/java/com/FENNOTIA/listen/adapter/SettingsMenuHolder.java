/*
 * Holds a settings row's text and icon views, found once when the row is inflated, and the adapter
 * that made it.
 */
package com.FENNOTIA.listen.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class SettingsMenuHolder
{
    final SettingsMenuAdapter owner;
    public TextView titleView;
    public ImageView iconView;

    public SettingsMenuHolder(SettingsMenuAdapter adapter)
    {
        this.owner = adapter;
    }
}
