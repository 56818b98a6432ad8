/*
 * Long-click listener for the web view; returning true marks each long press as handled, and the
 * stored owner is never read.
 */
package com.FENNOTIA.listen.view.webview;

import android.view.View;

// Consumes long clicks on the web view
class WebLongClickListener implements android.view.View.OnLongClickListener {

    final PullToRefreshWebView owner;

    WebLongClickListener(PullToRefreshWebView pulltorefreshwebview) {
        super();
        owner = pulltorefreshwebview;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
