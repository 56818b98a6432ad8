/*
 * Forwards a tap on a purchase-record row to the activity, which opens the media player at that
 * row's position; taps do nothing while the record list is null or empty.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.widget.AdapterView;

class ChapterItemClickListener2 implements android.widget.AdapterView.OnItemClickListener
{
	final ChapterRecordActivity activity;

	ChapterItemClickListener2(ChapterRecordActivity activity2)
	{
		super();
		activity = activity2;
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		if(activity.records != null && activity.records.size() > 0)
			activity.openMediaPlayer(i);
	}
}
