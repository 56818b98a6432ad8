/*
 * When a history entry is tapped on the results screen, this searches for that entry and copies it
 * into the search box. The position indexes searchHistory directly, in the same order
 * HistoryAdapter shows.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/**
 * 选择搜索历史记录中的item
 */
class HistoryItemClickListener implements OnItemClickListener {

	final SearchResultsActivity activity;

	HistoryItemClickListener(SearchResultsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.search(activity.searchHistory.get(position));
		activity.searchInput.setText((CharSequence) activity.searchHistory.get(position));
	}
}
