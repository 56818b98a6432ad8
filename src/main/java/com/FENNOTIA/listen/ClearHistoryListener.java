/*
 * Click handler that erases search history on the search screen: it stores an empty history
 * string, empties historyItems, and redraws the list.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.view.View.OnClickListener;

import com.FENNOTIA.listen.util.ListenTools;

/**
 * 清除搜索历史
 */
class ClearHistoryListener implements OnClickListener {

	final SearchActivity activity;

	ClearHistoryListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ListenTools.setHistoryList("");
		activity.historyItems.clear();
		activity.historyAdapter.notifyDataSetChanged();
	}
}
