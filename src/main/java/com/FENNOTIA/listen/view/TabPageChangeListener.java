/*
 * Listens to the strip's ViewPager and keeps the strip's scroll position and drawing state in step
 * with paging. Each callback is then forwarded to delegatePageListener when one is set.
 */
package com.FENNOTIA.listen.view;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * 同步标签条的滚动，并转发页面切换事件。
 */

class TabPageChangeListener implements OnPageChangeListener {
    final PagerSlidingTabStrip strip;

    TabPageChangeListener(PagerSlidingTabStrip tabStrip) {
        strip = tabStrip;
    }

    @Override
    public void onPageSelected(int position) {
    	if (strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When paging settles, the strip snaps to the current item with no extra offset.
        if (state == android.support.v4.view.ViewPager.SCROLL_STATE_IDLE) {
            strip.scrollToChild(strip.pager.getCurrentItem(), 0);
        }
        if (strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {

        strip.currentPosition = position;
        strip.currentPositionOffset = positionOffset;
        // The scroll offset is a fraction of the current tab's width; for example, 0.5 over a 200
        // px tab scrolls 100 px past it. invalidate() then redraws the strip using the position
        // and offset stored above.
        int widthTab = (int)(positionOffset * strip.tabsContainer.getChildAt(position).getWidth());
        strip.scrollToChild(position, widthTab);
        strip.invalidate();

        if (strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }
}
