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
 * 下拉（或上拉）刷新容器：子类提供可刷新的 View 及是否到达顶部/底部；拉过一定距离后松手即开始刷新并通知
 * OnRefreshListener，onRefreshComplete 结束刷新。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
	public static final int MODE_PULL_UP_TO_REFRESH = 0x2;

	protected T refreshableView;
	private int mode = MODE_PULL_DOWN_TO_REFRESH;
	private LoadingLayout headerLayout;
	private LoadingLayout footerLayout;
	private OnRefreshListener<T> onRefreshListener;
	private boolean refreshing;
	private boolean pulling;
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

	/** 页面顶部的提示栏，可设置上次刷新时间 */
	public final LoadingLayout getLoadingLayoutProxy() {
		return headerLayout;
	}

	/** 显示正在刷新，不通知监听器 */
	public final void setRefreshing() {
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

	/** 按下时记下位置；移动超过 touchSlop 且内容已到顶部（底部）时开始拉动 */
	private boolean checkPull(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			startY = event.getY();
			pulling = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && !pulling) {
			float dy = event.getY() - startY;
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
		return !refreshing && checkPull(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshing || !checkPull(event)) {
			return !refreshing && event.getAction() == MotionEvent.ACTION_DOWN;
		}
		LoadingLayout layout = pullFromTop ? headerLayout : footerLayout;
		// 拉过 60dp 松手才刷新
		boolean released = Math.abs(event.getY() - startY) > 60 * getResources().getDisplayMetrics().density;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			layout.setState(released ? "松开刷新" : (pullFromTop ? "下拉刷新" : "上拉刷新"));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			if (released && event.getAction() == MotionEvent.ACTION_UP) {
				startRefreshing(pullFromTop);
				if (onRefreshListener != null) {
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
	 * 刷新监听器。实现 onRefresh() 或 onRefresh(PullToRefreshBase) 之一即可。
	 */
	public static interface OnRefreshListener<V extends View> {
		public default void onRefresh() {
		}

		public default void onRefresh(PullToRefreshBase<V> refreshView) {
			onRefresh();
		}
	}

	/** 提示栏：刷新状态一行，上次刷新时间一行 */
	public static class LoadingLayout extends TextView {
		private CharSequence state = "";
		private CharSequence lastUpdatedLabel;

		LoadingLayout(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			setPadding(0, 20, 0, 20);
			setTextColor(0xFF666666);
			setBackgroundColor(0xFFECECEC);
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
			setText(lastUpdatedLabel == null ? state : state + "\n" + lastUpdatedLabel);
		}
	}
}
