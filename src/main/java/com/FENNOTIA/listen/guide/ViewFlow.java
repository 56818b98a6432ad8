/*
 * Lays every adapter view side by side, each one page wide, and moves between them by scrolling
 * the container horizontally. The shown page's scroll offset is currentIndex times the width. All
 * views are created at once in setAdapter. A drag moves the scroll, and a release snaps to the
 * nearest page.
 */
package com.FENNOTIA.listen.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Horizontal pager: one adapter item per page. A swipe turns the page, release snaps to the
 * nearest one, and the indicator is told.
 */
public class ViewFlow extends AdapterView<Adapter> {
	private Adapter adapter;
	private int currentIndex;
	private ViewFlowListener indicator;
	private float lastX;
	private boolean dragging;
	/**
	 * How far, in pixels, a finger must travel before a move counts as a drag rather than a tap.
	 */
	private final int touchSlop;

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		removeAllViewsInLayout();
		// Every view is created up front with no recycling, and a null adapter throws here.
		for (int i = 0; i < adapter.getCount(); i++) {
			addViewInLayout(adapter.getView(i, null, this), i,
					new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
		}
		currentIndex = 0;
		requestLayout();
		invalidate();
	}

	public int getViewsCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	public View getSelectedView() {
		return getChildAt(currentIndex);
	}

	@Override
	public void setSelection(int position) {
		currentIndex = position;
		// scrollTo jumps straight to the page, with no animation. Before layout the width is 0,
		// and onLayout applies currentIndex later.
		scrollTo(position * getWidth(), 0);
		if (indicator != null) {
			indicator.onPageSelected(getSelectedView(), position);
		}
	}

	public void setFlowIndicator(ViewFlowListener flowIndicator) {
		indicator = flowIndicator;
		// The static type of this is ViewFlow, so the ViewFlow overload is called even when this
		// is a ViewFlowGuide.
		flowIndicator.setViewFlow(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		// Each child is measured at exactly the container width. The height is the tallest
		// child's, unless the parent fixes it exactly.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			height = Math.max(height, getChildAt(i).getMeasuredHeight());
		}
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		for (int i = 0; i < getChildCount(); i++) {
			// Child i sits at x = i * width; with a width of 480, page 2 spans 960 to 1440.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, bottom - top);
		}
		scrollTo(currentIndex * width, 0);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (indicator != null) {
			indicator.onPageScrolled(l, t, oldl, oldt);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Intercepts only once horizontal travel passes touchSlop, so a tap on the last guide page
		// still reaches that page's click listener.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastX = event.getX();
			dragging = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - lastX) > touchSlop) {
			dragging = true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// The scroll is clamped to 0 through (count - 1) * width; three pages of width 480
			// allow 0 to 960.
			int max = Math.max(0, (getViewsCount() - 1) * getWidth());
			// A finger moving left lowers x, so lastX minus x is positive and the view scrolls
			// toward the next page.
			scrollTo(Math.min(max, Math.max(0, getScrollX() + (int) (lastX - event.getX()))), 0);
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (getWidth() > 0) {
				// Rounding snaps to the nearest page. With width 480, a scroll of 700 gives 1.46,
				// so page 1, while 730 gives 1.52, so page 2.
				setSelection(Math.round(getScrollX() / (float) getWidth()));
			}
			break;
		}
		return true;
	}
}
