/*
 * Pull-to-refresh hook for the recommended-apps screen; each refresh calls loadRecommendApps, the
 * same reload that the page's refresh link triggers.
 */
package com.FENNOTIA.listen;

import com.FENNOTIA.listen.view.webview.PullToRefreshBase.OnRefreshListener;

class RecommendRefreshListener implements OnRefreshListener {

	final RecommendAppActivity activity;

	RecommendRefreshListener(RecommendAppActivity paramRecommendAppActivity) {
		this.activity = paramRecommendAppActivity;
	}

	@Override
	public void onRefresh() {
		activity.loadRecommendApps();
	}
}
