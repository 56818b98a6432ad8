/*
 * Tapping a history entry on the search screen calls ListenTools.startSearch with that entry as
 * both arguments, where the keyboard path passes the trimmed word and the raw input.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.FENNOTIA.listen.util.ListenTools;

/**
 * 选择搜索历史记录中的item
 */
class SearchItemClickListener implements OnItemClickListener {

	final SearchActivity activity;

	SearchItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ListenTools.startSearch(activity.context,
				(String) activity.historyItems.get(position), (String) activity.historyItems.get(position));
	}
}
