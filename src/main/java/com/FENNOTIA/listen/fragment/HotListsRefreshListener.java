/*
 * Responds to a pull-to-refresh on the hot-list WebView container by calling requestHotLists on
 * the fragment.
 */
package com.FENNOTIA.listen.fragment;

import com.FENNOTIA.listen.view.webview.HostCustomParentView;

/** 热门推荐 WebView 下拉刷新监听。 */
class HotListsRefreshListener implements HostCustomParentView.OnRefreshListenerParent {
    final FragmentHotLists hotLists;

    HotListsRefreshListener(FragmentHotLists hotLists) {
        this.hotLists = hotLists;
    }

    @Override
    public void onRefresh() {
        hotLists.requestHotLists();
    }
}
