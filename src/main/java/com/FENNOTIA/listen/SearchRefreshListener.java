/*
 * Pull-to-refresh handler that reloads the search page data through SearchActivity.loadSearchInfo.
 */
package com.FENNOTIA.listen;

import com.FENNOTIA.listen.view.webview.PullToRefreshBase.OnRefreshListener;

/**
 * 刷新监听
 */
class SearchRefreshListener implements OnRefreshListener {

	final SearchActivity activity;

	SearchRefreshListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadSearchInfo();
	}
}
