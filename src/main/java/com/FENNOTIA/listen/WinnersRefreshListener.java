/*
 * Hands each pull to loadWinnersList, the same method that the page's refresh link calls in
 * WinnersWebViewClient.
 */
package com.FENNOTIA.listen;

import com.FENNOTIA.listen.view.webview.PullToRefreshBase;

/**
 * Each pull on the winners page asks for the list again.
 */
class WinnersRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final WinnersListActivity activity;

	WinnersRefreshListener(WinnersListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadWinnersList();
	}
}
