/*
 * Horizontally scrolling strip of equal-width text tabs built from a ViewPager's page titles, with
 * a 6px underline under the current tab. setViewPager installs the strip's own page listener on
 * the pager and builds the tabs. addTabs takes each tab's click listener from tabClickListener,
 * which subclasses override. onDraw slides the underline from the tab at currentPosition towards
 * the next one by currentPositionOffset, and onLayout resets both values from the pager.
 */
package com.FENNOTIA.listen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip bound to a ViewPager: one tab per page, a tap selects the page, and the underline
 * follows the pager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	/** The caller's page listener. */
	OnPageChangeListener delegatePageListener;
	/** Holds the tabs. */
	LinearLayout tabsContainer;
	ViewPager pager;
	/** Current page and scroll offset. */
	int currentPosition;
	/**
	 * Fraction of the way from currentPosition's tab to the next one; onDraw uses it to place the
	 * underline.
	 */
	float currentPositionOffset;
	private final Paint indicatorPaint = new Paint();

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		// Without this, the scroll view skips onDraw and the underline would never appear.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorPaint.setColor(0xFF23BA91);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// This replaces the pager's single page listener, so a listener set on the pager before
		// this call is no longer called by the pager.
		pager.setOnPageChangeListener(new TabPageChangeListener(this));
		// The pager needs its adapter before this call, because addTabs reads getAdapter() without
		// a null check.
		addTabs(pager);
	}

	/** Rebuilds the tabs from the adapter's page titles. */
	final void addTabs(ViewPager pager) {
		tabsContainer.removeAllViews();
		for (int k = 0; k < pager.getAdapter().getCount(); k++) {
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(k));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(20, 0, 20, 0);
			tab.setOnClickListener(tabClickListener(k));
			// Width 0 with weight 1 gives every tab an equal share of the strip's width.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	View.OnClickListener tabClickListener(int position) {
		return new TabClickListener(this, position);
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		delegatePageListener = listener;
	}

	void scrollToChild(int position, int offset) {
		// Positions past the last tab are ignored, so a scroll before the tabs exist does nothing.
		if (tabsContainer.getChildCount() > position) {
			scrollTo(tabsContainer.getChildAt(position).getLeft() + offset, 0);
		}
	}

	/** A jump before the first layout (setCurrentItem) scrolls nothing, so layout takes the pager's current page. */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed && pager != null) {
			currentPosition = pager.getCurrentItem();
			currentPositionOffset = 0;
			scrollToChild(currentPosition, 0);
		}
	}

	int currentPosition() {
		return currentPosition;
	}

	float currentOffset() {
		return currentPositionOffset;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int position = currentPosition();
		if (tabsContainer.getChildCount() <= position) {
			return;
		}
		// the underline moves from the current tab towards the next by the offset
		View tab = tabsContainer.getChildAt(position);
		float left = tab.getLeft();
		float right = tab.getRight();
		if (position + 1 < tabsContainer.getChildCount()) {
			View next = tabsContainer.getChildAt(position + 1);
			// With tab 0 at 0..100, tab 1 at 100..220 and offset 0.5, the underline spans 50..160.
			left += currentOffset() * (next.getLeft() - left);
			right += currentOffset() * (next.getRight() - right);
		}
		canvas.drawRect(left, getHeight() - 6, right, getHeight(), indicatorPaint);
	}
}
