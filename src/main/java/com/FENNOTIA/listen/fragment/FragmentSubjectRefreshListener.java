/*
 * A pull-to-refresh gesture on the subject page reloads from the first page by calling
 * requestFirstPage.
 */
package com.FENNOTIA.listen.fragment;

import com.FENNOTIA.listen.view.webview.PullToRefreshBase;

class FragmentSubjectRefreshListener implements
		PullToRefreshBase.OnRefreshListener {
	
	final FragmentSubject subject;
	
	FragmentSubjectRefreshListener(FragmentSubject subject) {
		super();
		this.subject = subject;
	}
	
	@Override
	public void onRefresh() {
		subject.requestFirstPage();
	}

}
