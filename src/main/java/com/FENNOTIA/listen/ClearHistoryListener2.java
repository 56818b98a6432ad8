/*
 * Click handler that erases search history on the results screen: it stores an empty history
 * string, clears searchHistory, then tells historyAdapter to redraw its rows.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.view.View.OnClickListener;

import com.FENNOTIA.listen.util.ListenTools;

/**
 * 清除搜索历史
 */
class ClearHistoryListener2 implements OnClickListener {

	final SearchResultsActivity activity;

	ClearHistoryListener2(SearchResultsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ListenTools.setHistoryList("");
		activity.searchHistory.clear();
		activity.historyAdapter.notifyDataSetChanged();
	}
}
