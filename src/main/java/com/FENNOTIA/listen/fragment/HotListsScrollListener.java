/*
 * On a finger lift (action 1, ACTION_UP), checks whether the WebView is scrolled to the bottom. If
 * so, it posts message 1, which HotListsHandler turns into the page's recmorepage call.
 */
package com.FENNOTIA.listen.fragment;

import android.view.MotionEvent;
import android.view.View;

/** 热门推荐 WebView 滚动到底部时触发 javascript:recmorepage 加载更多。 */
class HotListsScrollListener implements View.OnTouchListener {
    final FragmentHotLists hotLists;

    HotListsScrollListener(FragmentHotLists hotLists) {
        this.hotLists = hotLists;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        // Bottom means the scaled content height, truncated to int, equals the view height plus
        // the scroll offset. For example, content 1000 at scale 1.5 gives 1500, which matches a
        // 600-pixel-high view scrolled to 900.
        if ((paramMotionEvent.getAction() == 1)
                && ((int) (hotLists.webView.getContentHeight()
                * hotLists.webView.getScale()) == hotLists.webView
                .getHeight()
                + hotLists.webView.getScrollY())) {
            hotLists.handler.sendEmptyMessage(1);
        }
        // Returning false leaves the event to the WebView, so its own scrolling still works.
        return false;
    }
}
