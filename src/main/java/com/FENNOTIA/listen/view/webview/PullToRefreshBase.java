/*
 * Stacks a header, the subclass's refreshable view and a footer vertically, and turns drag
 * gestures into refreshes. Touch events pass through checkPull from both onInterceptTouchEvent and
 * onTouchEvent. Once a move passes touchSlop with the content at the matching edge, pulling is set
 * and the container takes the gesture from its child. onTouchEvent then shows pull text in the
 * header or footer and, on release past 60dp, sets refreshing and calls the listener. While
 * refreshing, all gestures go to the child until onRefreshComplete clears the flag and hides both
 * layouts.
 */
package com.FENNOTIA.listen.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh container. Subclasses give the refreshable view and say whether it is at its top
 * (bottom). A long enough pull, released, starts a refresh and tells the OnRefreshListener;
 * onRefreshComplete ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * Bit flags; mode may combine them, so 0x3 allows both directions.
     */
    public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
    public static final int MODE_PULL_UP_TO_REFRESH = 0x2;

    protected T refreshableView;
    private int mode = MODE_PULL_DOWN_TO_REFRESH;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private boolean pulling;
    /**
     * Which end the current pull started from: true uses the header, false the footer.
     */
    private boolean pullFromTop;
    private float startY;
    private int touchSlop;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, int mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new LoadingLayout(context);
        footerLayout = new LoadingLayout(context);
        // createRefreshableView runs during the base constructor, before subclass fields are
        // initialised, so it must not rely on them.
        refreshableView = createRefreshableView(context, attrs);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /** The header, which can show the last refresh time. */
    public final LoadingLayout getLoadingLayoutProxy() {
        return headerLayout;
    }

    /** Shows refreshing without telling the listener. */
    public final void setRefreshing() {
        // Always shows the refreshing text in the header, whatever the mode.
        startRefreshing(true);
    }

    private void startRefreshing(boolean fromTop) {
        refreshing = true;
        (fromTop ? headerLayout : footerLayout).setState("正在刷新...");
    }

    public final void onRefreshComplete() {
        refreshing = false;
        headerLayout.setVisibility(View.GONE);
        footerLayout.setVisibility(View.GONE);
    }

    /** Notes the down position; a move past touchSlop with the content at its top (bottom) starts a pull. */
    private boolean checkPull(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startY = event.getY();
            pulling = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !pulling) {
            // Only the first qualifying move decides the direction; later moves keep pulling and
            // pullFromTop until the next down event.
            float dy = event.getY() - startY;
            // With touchSlop at 16px, a 20px downward move with the content at its top starts a
            // pull from the header; a 10px move does not.
            if (dy > touchSlop && (mode & MODE_PULL_DOWN_TO_REFRESH) != 0 && isReadyForPullDown()) {
                pulling = pullFromTop = true;
            } else if (dy < -touchSlop && (mode & MODE_PULL_UP_TO_REFRESH) != 0 && isReadyForPullUp()) {
                pulling = true;
                pullFromTop = false;
            }
        }
        return pulling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true steals the rest of the gesture from the refreshable view.
        return !refreshing && checkPull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing || !checkPull(event)) {
            // Claiming the down event when not refreshing keeps later moves of the gesture coming
            // here, so a pull can start even where the child ignored the touch.
            return !refreshing && event.getAction() == MotionEvent.ACTION_DOWN;
        }
        LoadingLayout layout = pullFromTop ? headerLayout : footerLayout;
        // released after 60dp, it refreshes
        boolean released = Math.abs(event.getY() - startY) > 60 * getResources().getDisplayMetrics().density;
        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
            layout.setState(released ? "松开刷新" : (pullFromTop ? "下拉刷新" : "上拉刷新"));
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            pulling = false;
            // A cancel, or an up before the threshold, hides the layout without refreshing.
            if (released && event.getAction() == MotionEvent.ACTION_UP) {
                startRefreshing(pullFromTop);
                if (onRefreshListener != null) {
                    // The listener receives this container; the default one-argument form then
                    // forwards to onRefresh().
                    onRefreshListener.onRefresh(this);
                }
            } else {
                layout.setVisibility(View.GONE);
            }
            break;
        }
        return true;
    }

    /**
     * Refresh listener: implement onRefresh() or onRefresh(PullToRefreshBase).
     */
    public static interface OnRefreshListener<V extends View> {
        /**
         * Both forms have empty or forwarding defaults, so an implementation overrides whichever
         * form it needs; overriding neither does nothing.
         */
        public default void onRefresh() {
        }

        public default void onRefresh(PullToRefreshBase<V> refreshView) {
            onRefresh();
        }
    }

    /** Header: a state line and a last-refresh line. */
    public static class LoadingLayout extends TextView {
        private CharSequence state = "";
        private CharSequence lastUpdatedLabel;

        LoadingLayout(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setPadding(0, 20, 0, 20);
            setTextColor(0xFF666666);
            setBackgroundColor(0xFFECECEC);
            // Hidden until setState shows it; onRefreshComplete hides it again.
            setVisibility(View.GONE);
        }

        void setState(CharSequence state) {
            this.state = state;
            setVisibility(View.VISIBLE);
            update();
        }

        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdatedLabel = label;
            update();
        }

        private void update() {
            // With a label set, the label appears on a second line under the state.
            setText(lastUpdatedLabel == null ? state : state + "\n" + lastUpdatedLabel);
        }
    }
}
