/*
 * Bundles public references to one row's widgets (cover, text fields, progress bar, play image and
 * check box) with the ChapterAdapter it was built for. The constructor sets only the adapter, so
 * every widget field stays null until a caller assigns it.
 */
package com.FENNOTIA.listen.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class  ListItemHolder
{
      public ImageView coverImage;
      public TextView timeView;
      public TextView titleView;
      public TextView authorView;
      public ProgressBar progressBar;
      public TextView statusView;
      public TextView countView;
      public TextView durationView;
    public ImageView playImage;
      public CheckBox checkBox;

      final ChapterAdapter host;
      
    public ListItemHolder(ChapterAdapter host)
	{
	this.host = host;
	}
}
