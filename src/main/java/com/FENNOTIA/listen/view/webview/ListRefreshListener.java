/*
 * Refresh listener for the list view whose refresh only logs an info line; the owning view is
 * stored but never read.
 */
package com.FENNOTIA.listen.view.webview;

import com.FENNOTIA.listen.util.Logger;

class ListRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final PullToRefreshListView owner;

    ListRefreshListener(PullToRefreshListView pulltorefreshlistview) {
        super();
        owner = pulltorefreshlistview;
    }

    @Override
    public void onRefresh() {
        Logger.logInfo("janedoe","PullToRefreshListView onRefresh");
    }
}
