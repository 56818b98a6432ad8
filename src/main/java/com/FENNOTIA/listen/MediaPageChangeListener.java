/*
 * Keeps the three tab labels in step with the pager's selected page. Page 0 highlights chapterTab,
 * 1 detailTab and 2 commentTab. The selected tab gets white text on the green background, and the
 * other two get grey text on light grey. Only onPageSelected does any work.
 */
package com.FENNOTIA.listen;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

class MediaPageChangeListener implements ViewPager.OnPageChangeListener {
    final MediaPlayAct activity;

    MediaPageChangeListener(MediaPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Each branch resets both other tabs, so the previous highlight is always cleared; a
        // position outside 0 to 2 changes nothing.
        if (position == 0) {
            activity.chapterTab.setTextColor(Color.WHITE);
            activity.chapterTab.setBackgroundColor(0xff2cba91);
            activity.detailTab.setTextColor(0xff666666);
            activity.detailTab.setBackgroundColor(0xffe6e6e6);
            activity.commentTab.setTextColor(0xff666666);
            activity.commentTab.setBackgroundColor(0xffe6e6e6);
        }
        if (position == 1) {
            activity.detailTab.setTextColor(Color.WHITE);
            activity.detailTab.setBackgroundColor(0xff2cba91);
            activity.chapterTab.setTextColor(0xff666666);
            activity.chapterTab.setBackgroundColor(0xffe6e6e6);
            activity.commentTab.setTextColor(0xff666666);
            activity.commentTab.setBackgroundColor(0xffe6e6e6);
        }
        if (position == 2) {
            activity.commentTab.setTextColor(Color.WHITE);
            activity.commentTab.setBackgroundColor(0xff2cba91);
            activity.chapterTab.setTextColor(0xff666666);
            activity.chapterTab.setBackgroundColor(0xffe6e6e6);
            activity.detailTab.setTextColor(0xff666666);
            activity.detailTab.setBackgroundColor(0xffe6e6e6);
        }
    }
}
