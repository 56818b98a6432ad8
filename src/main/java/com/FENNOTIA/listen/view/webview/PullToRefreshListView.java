/*
 * Pull-to-refresh wrapper around a plain ListView whose refresh only logs. Both pull directions
 * are gated by firstItem, which callers set through setScrolls. Each constructor installs the
 * logging listener, and each new instance replaces the shared static list view.
 */
package com.FENNOTIA.listen.view.webview;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private final OnRefreshListener defaultOnRefreshListener = new ListRefreshListener(this);
    public int firstItem;
    public int lastItem;
    /**
     * Shared across instances, so the most recently created view's list wins.
     */
    public static ListView listView;

    public PullToRefreshListView(Context context) {
        super(context);

        setOnRefreshListener(defaultOnRefreshListener);

    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnRefreshListener(defaultOnRefreshListener);

    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {

        listView = new ListView(context, attrs);
        return listView;

    }

    @Override
    protected boolean isReadyForPullDown() {
        // The fields start at 0, so no pull is ready until setScrolls stores -1 as firstItem.
        return firstItem == -1;
    }

    @Override
    protected boolean isReadyForPullUp() {
        return firstItem == -1;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
        }
    }

    public void setScrolls(int firstItem, int lastItem) {
        this.firstItem = firstItem;
        this.lastItem = lastItem;
    }
}
