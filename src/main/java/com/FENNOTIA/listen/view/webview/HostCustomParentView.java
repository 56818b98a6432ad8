/*
 * Builds its three children in code as a vertical stack and exposes them. getWebView reaches the
 * WebView inside the pull-to-refresh wrapper, and setOnRefreshListener and setRefreshing forward
 * to that wrapper.
 */
package com.FENNOTIA.listen.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.FENNOTIA.listen.view.MarqueeText;

/**
 * The recommend page's parent: the ad banner, the marquee and the pull-to-refresh WebView, top
 * to bottom.
 */
public class HostCustomParentView extends LinearLayout {
    private final SlideBannerView bannerView;
    private final MarqueeText marqueeText;
    private final PullToRefreshWebView refreshView;

    public HostCustomParentView(Context context) {
        this(context, null);
    }

    public HostCustomParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        bannerView = new SlideBannerView(context);
        marqueeText = new MarqueeText(context);
        refreshView = new PullToRefreshWebView(context);
        addView(bannerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(marqueeText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 lets the refresh view fill whatever height the banner and marquee
        // leave.
        addView(refreshView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public WebView getWebView() {
        return refreshView.getRefreshableView();
    }

    public MarqueeText getMarqueeText() {
        return marqueeText;
    }

    public SlideBannerView getBannerSlideView() {
        return bannerView;
    }

    public void setOnRefreshListener(OnRefreshListenerParent listener) {
        refreshView.setOnRefreshListener(listener);
    }

    /** true shows refreshing, false ends it. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // Shows the refreshing state without calling the refresh listener.
            refreshView.setRefreshing();
        } else {
            // Ends the refresh and hides the header and footer.
            refreshView.onRefreshComplete();
        }
    }

    /**
     * Redeclaring onRefresh() without a body forces implementers to write it. The inherited
     * onRefresh(PullToRefreshBase) calls it, so a pull still reaches this method.
     */
    public static interface OnRefreshListenerParent extends PullToRefreshBase.OnRefreshListener<WebView> {
        public void onRefresh();
    }
}
