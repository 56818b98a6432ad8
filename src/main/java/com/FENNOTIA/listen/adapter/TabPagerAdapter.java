/*
 * Pages a ViewPager over a given list of fragments with a parallel array of tab titles; the page
 * count comes from titles, so fragments needs an entry for every title.
 */
package com.FENNOTIA.listen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabPagerAdapter extends VisibleHintPagerAdapter {

    private List fragments;
    private String[] titles;

    public TabPagerAdapter(FragmentManager fm, List fragments,
                           String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged, so
        // all pages are recreated from getItem.
        return POSITION_NONE;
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
