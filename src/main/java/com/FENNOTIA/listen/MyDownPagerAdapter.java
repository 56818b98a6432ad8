/*
 * Supplies the download screen's ViewPager with fragments from a caller-provided list and tab
 * titles from a parallel array. The page count comes from titles, so fragments must hold at least
 * as many entries as titles, or getItem throws for the extra positions.
 */
package com.FENNOTIA.listen;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class MyDownPagerAdapter extends FragmentStatePagerAdapter {
	final MyDownAct activity;
	private List fragments;
	private String[] titles;

	public MyDownPagerAdapter(MyDownAct paramMyDownAct, FragmentManager paramFragmentManager, List paramList,
			String[] paramArrayOfString) {
		super(paramFragmentManager);
		this.activity = paramMyDownAct;
		this.fragments = paramList;
		this.titles = paramArrayOfString;
	}

	@Override
	public int getCount() {
		return this.titles.length;
	}

	@Override
	public Fragment getItem(int paramInt) {
		return (Fragment) this.fragments.get(paramInt);
	}

	@Override
	public int getItemPosition(Object paramObject) {
		// -2 is PagerAdapter.POSITION_NONE, so every notifyDataSetChanged makes the pager drop and
		// recreate its fragments instead of keeping the existing ones.
		return -2;
	}

	@Override
	public CharSequence getPageTitle(int paramInt) {
		return this.titles[paramInt];
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
