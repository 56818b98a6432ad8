/*
 * Supplies the three tabs of a book screen to a pager: titles come from a fixed array, pages from
 * a fragment list passed in by the caller, and each getItem logs an analytics event for its tab.
 * getItemPosition returns POSITION_NONE, so every notifyDataSetChanged makes the pager drop its
 * pages and call getItem again.
 */
package com.FENNOTIA.listen.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.util.Logger;
import com.tencent.stat.StatService;

import java.util.List;

public class BookPagerAdapter extends VisibleHintPagerAdapter {
    private List fragments;
    private Activity activity ;
    private static final String[] titles = new String[]{"播放列表", "作品详情", "用户评论"};

    public BookPagerAdapter(FragmentManager fm, List fragments, Activity activity) {
        super(fm);
        this.fragments = fragments;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count comes from titles, not from fragments, so the list must hold at least three
        // fragments.
        return titles.length;
    }

    public Fragment getItem(int position) {
        // These events fire each time the pager creates a page, not only when the user opens that
        // tab.
        if(position == 0){
            Analytics.getInstance().event(activity,"play_playlist");
            StatService.trackCustomEvent(activity, "play_playlist");
        }else if(position == 1){
            Analytics.getInstance().event(activity,"play_workdetails");
            StatService.trackCustomEvent(activity, "play_workdetails");
        }else if(position == 2){
            Analytics.getInstance().event(activity,"play_comment");
            StatService.trackCustomEvent(activity, "play_comment");
        }
        //debug
        Bundle bundle = ((Fragment) fragments.get(position)).getArguments();
        // Each fragment needs an arguments bundle; when the audioBook entry is missing, the log
        // shows the unnamed placeholder instead of a book name.
        AudioBook book = (AudioBook)bundle.getSerializable("audioBook");
        Logger.logWarn("getItem", "getItem>>>" + (book == null ? "未命名" : book.getBookname() + ""));

        return (Fragment) fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }
}
