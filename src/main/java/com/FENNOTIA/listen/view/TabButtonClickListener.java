/*
 * Click listener for the tab at a fixed position in a PagerSlidingTabStrip; a click moves the
 * strip's pager to that page.
 */
package com.FENNOTIA.listen.view;

import android.view.View;

/**
 * 点击标签时切换到对应页面。
 */
class TabButtonClickListener implements View.OnClickListener {
    final PagerSlidingTabStrip strip;

    TabButtonClickListener(PagerSlidingTabStrip tabStrip, int i) {
        strip = tabStrip;
        position = i;
    }

    private final int position;
    @Override
    public void onClick(View view) {
        strip.pager.setCurrentItem(position);
    }
}
