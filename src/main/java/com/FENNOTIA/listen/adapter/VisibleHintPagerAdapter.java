/*
 * Subclasses supply the pages; this class only adds the visibility hints on top of
 * FragmentStatePagerAdapter.
 */
package com.FENNOTIA.listen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

/**
 * Tells the page that comes into view, and the one that leaves it, through
 * Fragment.setUserVisibleHint, as the pager adapters of later support libraries do (this one, r7,
 * does not); the pages load their data when they are shown.
 */
public abstract class VisibleHintPagerAdapter extends FragmentStatePagerAdapter {
	private Fragment shown;

	public VisibleHintPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// setPrimaryItem is called repeatedly for the same page, so hints are sent only when the
		// primary object changes.
		if (object != shown) {
			// The old page is hidden before the new one is shown. The null checks cover the first
			// call and an empty primary item.
			if (shown != null)
				shown.setUserVisibleHint(false);
			shown = (Fragment) object;
			if (shown != null)
				shown.setUserVisibleHint(true);
		}
	}
}
