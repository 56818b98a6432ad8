/*
 * Same strip with its own pager listener and tab click listener. addTabs calls the overridden
 * tabClickListener, so every tab gets a PagerTabClickListener.
 */
package com.FENNOTIA.listen.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Tab strip of the level and recharge record screens. Works like PagerSlidingTabStrip, driven by
 * PagerPageChangeListener and PagerTabClickListener.
 */
public class PagerSlidingTabStripMyLevel extends PagerSlidingTabStrip {

	public PagerSlidingTabStripMyLevel(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStripMyLevel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// The pager field is set here directly because the base setViewPager is not called, so the
		// base TabPageChangeListener is never installed.
		pager.setOnPageChangeListener(new PagerPageChangeListener(this));
		addTabs(pager);
	}

	@Override
	View.OnClickListener tabClickListener(int position) {
		return new PagerTabClickListener(this, position);
	}
}
