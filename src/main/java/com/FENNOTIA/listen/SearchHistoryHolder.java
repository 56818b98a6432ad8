/*
 * Caches a history row's TextView in the view's tag so rows skip repeated lookups.
 */
package com.FENNOTIA.listen;

import android.widget.TextView;

/**
 * 搜索历史记录单元
 */
class SearchHistoryHolder {
	TextView textView;

	final SearchHistoryAdapter owner;

	SearchHistoryHolder(SearchHistoryAdapter owner) {
		this.owner = owner;
	}

}
