/*
 * Click handler that closes the search results screen by finishing its SearchResultsActivity,
 * acting as a back button.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 后退事件
 */
class ClearHistoryClickListener implements OnClickListener {

	final SearchResultsActivity activity;

	ClearHistoryClickListener(SearchResultsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
