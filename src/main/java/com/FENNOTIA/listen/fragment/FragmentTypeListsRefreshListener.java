/*
 * A pull-to-refresh gesture calls requestClassify, the same call the page's refresh link makes.
 */
package com.FENNOTIA.listen.fragment;

import com.FENNOTIA.listen.view.webview.PullToRefreshBase;

class FragmentTypeListsRefreshListener implements PullToRefreshBase.OnRefreshListener {
	
	final FragmentTypeLists lists;
	
	FragmentTypeListsRefreshListener(FragmentTypeLists lists) {
		this.lists = lists;
	}
	
	@Override
	public void onRefresh() {
		lists.requestClassify();
	}

}
