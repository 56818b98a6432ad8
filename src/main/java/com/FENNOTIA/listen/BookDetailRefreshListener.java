/*
 * Ties a pull-to-refresh gesture on the book-detail view to the fragment's loadBookInfo, so each
 * pull starts a fresh book-info load.
 */
package com.FENNOTIA.listen;

import com.FENNOTIA.listen.view.webview.PullToRefreshBase;

class BookDetailRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final MediaPlayBookDetailFragment fragment;

    BookDetailRefreshListener(MediaPlayBookDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadBookInfo();
    }
}
