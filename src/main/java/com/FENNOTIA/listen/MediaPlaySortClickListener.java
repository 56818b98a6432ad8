/*
 * On click, flips the chapter list's order in place unless a load is showing. If the sort bar is
 * open it is closed first. descending true pairs with ascComparator and the label "倒序", and false
 * pairs with descComparator and "顺序". This is the same pairing the handler uses when it rebuilds
 * the list.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.view.View.OnClickListener;

import java.util.Collections;

class MediaPlaySortClickListener implements OnClickListener {
	
	final MediaPlayListFragment fragment;

	MediaPlaySortClickListener(final MediaPlayListFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		if ((fragment.loadingProgress == null)
				|| (!fragment.loadingProgress.isShown())) {
			// The sort bar is closed with the same steps the panel toggle uses, keeping
			// hasPendingChange in step with the bar's state.
			if (fragment.hasPendingChange) {
				fragment.hasPendingChange = false;
				fragment.sortBar.setAnimation(fragment.hideAnimation);
				fragment.sortBar.startAnimation(fragment.hideAnimation);
				fragment.hideAnimation.setFillAfter(false);
				fragment.sortBar.setVisibility(View.GONE);
			}

			// With an empty list neither the flag nor the label changes, so they stay as they were
			// until chapters exist.
			if (fragment.chapterList.size() != 0) {
				if (fragment.descending) {
					fragment.descending = false;
					fragment.sortToggleView.setText("顺序");
					Collections.sort(fragment.chapterList, fragment.descComparator);
				} else {
					fragment.descending = true;
					fragment.sortToggleView.setText("倒序");
					Collections.sort(fragment.chapterList, fragment.ascComparator);
				}
				// Jumps to the top so the first chapter of the new order is in view.
				fragment.chapterListView.setSelection(0);
				if (fragment.chapterAdapter != null)
					fragment.chapterAdapter.notifyDataSetChanged();
			}
		}
	}
}
