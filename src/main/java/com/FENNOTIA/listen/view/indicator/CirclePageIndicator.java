/*
 * Draws a row of dots for a ViewPager's pages and fills the dot at currentPage. It becomes the
 * pager's page listener in setViewPager, and only onPageSelected changes what it shows. Without a
 * pager or adapter the count is 0 and nothing is drawn.
 */
package com.FENNOTIA.listen.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dot indicator for a ViewPager: one dot per page, the current one filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewPager viewPager;
	private int currentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 4dp, so 8px at density 2.
		radius = 4 * getResources().getDisplayMetrics().density;
		pagePaint.setColor(0xFFCCCCCC);
		fillPaint.setColor(0xFFFFFFFF);
	}

	public void setViewPager(ViewPager view) {
		viewPager = view;
		// Takes over the pager's single page listener, replacing any set earlier.
		view.setOnPageChangeListener(this);
		currentPage = view.getCurrentItem();
		requestLayout();
		invalidate();
	}

	public void setFillColor(int fillColor) {
		fillPaint.setColor(fillColor);
		invalidate();
	}

	private int getCount() {
		return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// dots are 2r wide, r apart
		int width = (int) (getPaddingLeft() + getPaddingRight() + Math.max(0, getCount() * 3 - 1) * radius) + 1;
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius) + 1;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The row is centred horizontally in the measured width; padding counts only vertically.
		// Dot i's centre is left + r + 3r·i, so with r=8 the centres fall at 8, 32, 56 and 80 past
		// left.
		float left = (getWidth() - Math.max(0, getCount() * 3 - 1) * radius) / 2;
		for (int i = 0; i < getCount(); i++) {
			canvas.drawCircle(left + radius + i * 3 * radius, getPaddingTop() + radius, radius,
					i == currentPage ? fillPaint : pagePaint);
		}
	}
}
