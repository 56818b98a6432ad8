/*
 * Starts a chapter list reload on each pull-to-refresh; MediaPlayListHandler later calls
 * onRefreshComplete to end it.
 */
package com.FENNOTIA.listen;

import com.FENNOTIA.listen.view.webview.PullToRefreshBase;

class MediaPlayListRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final MediaPlayListFragment fragment;

	MediaPlayListRefreshListener(MediaPlayListFragment fragment) {
		this.fragment = fragment;
	}

	public void onRefresh() {
		fragment.refreshChapterList();
	}
}
