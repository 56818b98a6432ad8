/*
 * Pull-to-refresh callback that logs each onRefresh call and reloads the page through the
 * activity's loadContent.
 */
package com.FENNOTIA.listen;

import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.view.webview.PullToRefreshBase.OnRefreshListener;

class WebViewRefreshListener implements OnRefreshListener {
	final WebViewLevelActivity activity;

	WebViewRefreshListener(WebViewLevelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		Logger.logInfo("tester", "onRefresh");
		activity.loadContent();
	}
}
