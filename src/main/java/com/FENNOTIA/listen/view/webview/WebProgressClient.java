/*
 * Chrome client that ends the owning view's refresh when page load progress reaches 100, whether
 * or not that load began from a pull.
 */
package com.FENNOTIA.listen.view.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient extends WebChromeClient {

    final PullToRefreshWebView owner;

    WebProgressClient(PullToRefreshWebView pulltorefreshwebview) {
        super();
        owner = pulltorefreshwebview;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            owner.onRefreshComplete();
        }
    }
}
