/*
 * A ViewPager that, on page 0, leaves any gesture starting within SlideBannerView.bannerHeight of
 * its top to its children. Otherwise it takes over a drag once the summed horizontal travel
 * reaches the touch slop and exceeds the vertical travel.
 */
package com.FENNOTIA.listen.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.FENNOTIA.listen.view.webview.SlideBannerView;

/**
 * 所有的VIEW界面的父控件 顶部的控件
 */
public class SelfViewPager extends ViewPager{

	private float touchSlop;
	private float totalDy;
	private float totalDx;
	private float lastX, lastY;
    private int activeIndex = 0;
    private boolean startedInBanner = false;

	public SelfViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
	}

	public SelfViewPager(Context context) {
		super(context);
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		int page = getCurrentItem();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int y = (int) ev.getY();
				if (y <= SlideBannerView.bannerHeight && page == 0) {
					// startedInBanner carries this decision to each MOVE of the gesture while page
					// 0 is current, so those moves skip both the drag test and super.
					startedInBanner = true;
					return intercept;
				}
				startedInBanner = false;
				lastX = ev.getX();
				lastY = ev.getY();
				totalDx = totalDy = 0f;
				break;

			case MotionEvent.ACTION_MOVE:
				if (startedInBanner && page == 0) {
					return intercept;
				}
				float x = ev.getX();
				float y2 = ev.getY();
				float dx = Math.abs(x - lastX);
				float dy = Math.abs(y2 - lastY);
				// The totals add absolute steps, so a 5 px move right followed by a 5 px move left
				// counts as 10 px.
				totalDx += dx;
				totalDy += dy;
				lastX = x;
				lastY = y2;

				if (Math.abs(lastY) > Math.abs(y2))
					return intercept;

				// Returns true directly; only events not decided here reach ViewPager's own
				// interception below.
				if (totalDx >= touchSlop && totalDx > totalDy)
					return true;
				break;

			default:
				break;
		}

		intercept = super.onInterceptTouchEvent(ev);
		return intercept;
	}

}
