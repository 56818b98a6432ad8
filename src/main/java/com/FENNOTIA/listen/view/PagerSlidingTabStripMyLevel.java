package com.FENNOTIA.listen.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Tab strip of the level and recharge record screens. Works like PagerSlidingTabStrip, driven by
 * PagerPageChangeListener and PagerTabClickListener.
 */
public class PagerSlidingTabStripMyLevel extends PagerSlidingTabStrip {
	OnPageChangeListener delegatePageListener;
	final LinearLayout tabsContainer;
	ViewPager pager;
	int currentPosition;
	float currentPositionOffset;

	public PagerSlidingTabStripMyLevel(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStripMyLevel(Context context, AttributeSet attrs) {
		super(context, attrs);
		tabsContainer = f;
	}

	@Override
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.setOnPageChangeListener(new PagerPageChangeListener(this));
		addTabs(pager);
	}

	@Override
	View.OnClickListener tabClickListener(int position) {
		return new PagerTabClickListener(this, position);
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		delegatePageListener = listener;
	}

	@Override
	int currentPosition() {
		return currentPosition;
	}

	@Override
	float currentOffset() {
		return currentPositionOffset;
	}
}
