/*
 * Pull-to-refresh wrapper around a WebView: pulling reloads the page, and the progress client ends
 * the refresh once loading reaches 100. Every constructor wires the same reload listener and
 * progress client onto refreshableView. createRefreshableView builds a new WebView with
 * JavaScript, default caching, software layers and a long-click consumer, and stores it in a
 * static field. Pull-down is allowed at the top of the page, and pull-up at the bottom of the
 * scaled content.
 */
package com.FENNOTIA.listen.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    private final OnRefreshListener defaultOnRefreshListener = new WebRefreshListener(this);
    private final WebChromeClient defaultWebChromeClient = new WebProgressClient(this);
    /**
     * Static, so every new instance overwrites it with its own WebView.
     */
    public static WebView webView;

    public PullToRefreshWebView(Context context) {
        super(context);
        setOnRefreshListener(defaultOnRefreshListener);
        refreshableView.setWebChromeClient(defaultWebChromeClient);
    }

    public PullToRefreshWebView(Context context, int defStyle) {
        super(context, defStyle);
        setOnRefreshListener(defaultOnRefreshListener);
        refreshableView.setWebChromeClient(defaultWebChromeClient);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(defaultOnRefreshListener);
        refreshableView.setWebChromeClient(defaultWebChromeClient);
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {

        webView = new WebView(context, attrs);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        // Single-column layout is applied only for this exact manufacturer and model pair.
        if (Build.MANUFACTURER.equals("GiONEE") && Build.MODEL.equals("GN9005")) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        // Software rendering from API 11 on
        if (Build.VERSION.SDK != null && Integer.valueOf(Build.VERSION.SDK) >= 11) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Long presses are consumed, so the WebView's default long-press handling does not run.
        webView.setOnLongClickListener(new WebLongClickListener(this));
        // Opaque light gray, given as ARGB.
        webView.setBackgroundColor(0xffECECEC);

        return webView;

    }

    @Override
    protected boolean isReadyForPullDown() {
        // A scroll offset of zero means the page is at its top.
        return refreshableView.getScrollY() == 0;

    }

    @Override
    protected boolean isReadyForPullUp() {
        // With scaled content height 2000 and view height 800, pull-up is allowed once scrollY
        // reaches 1200.
        return refreshableView.getScrollY() >= (int) Math.floor(refreshableView
                .getContentHeight() * refreshableView.getScale())
                - refreshableView.getHeight();
    }

}
