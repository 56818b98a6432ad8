/*
 * Pull-to-refresh callback that asks the owning ranking fragment to request its data again.
 */
package com.FENNOTIA.listen.fragment;

import com.FENNOTIA.listen.view.webview.PullToRefreshBase;

class RankListsRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final FragmentRankLists owner;

	RankListsRefreshListener(FragmentRankLists fragment) {
		owner = fragment;
	}

	@Override
	public void onRefresh() {
		owner.requestRank();
	}
}
