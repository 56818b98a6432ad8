/*
 * Drives paging for ChapterRecordActivity. onScroll notes when the last row is visible, and the
 * following idle state either loads activity.page or hides the footer progress view.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.widget.AbsListView;

class ChapterScrollListener implements android.widget.AbsListView.OnScrollListener
{
	final ChapterRecordActivity activity;

	ChapterScrollListener(ChapterRecordActivity activity2)
	{
		super();
		activity = activity2;
	}

	public void onScroll(AbsListView abslistview, int i, int j, int k)
	{
		// Example: first visible 10, 5 visible and 15 total gives 15 >= 15, so the end is reached;
		// k > 0 skips an empty list.
		if(i + j >= k && k > 0)
			activity.hasMore = true;
	}

	public void onScrollStateChanged(AbsListView abslistview, int i)
	{
		// State 0 is SCROLL_STATE_IDLE; the check on loading prevents a second request while one
		// is pending.
		if(i == 0 && activity.hasMore && !activity.loading)
			if(activity.exhausted)
				activity.loadPage(activity.page);
			else
				activity.footerProgress.setVisibility(View.GONE);
	}
}
