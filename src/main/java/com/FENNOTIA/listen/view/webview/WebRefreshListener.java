/*
 * Refresh listener that reloads the owning view's WebView, so each pull fetches the current page
 * again.
 */
package com.FENNOTIA.listen.view.webview;

import android.webkit.WebView;

class WebRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final PullToRefreshWebView owner;

    WebRefreshListener(PullToRefreshWebView pulltorefreshwebview) {
        super();
        owner = pulltorefreshwebview;
    }

    @Override
    public void onRefresh() {
        owner.refreshableView.reload();
    }
}
