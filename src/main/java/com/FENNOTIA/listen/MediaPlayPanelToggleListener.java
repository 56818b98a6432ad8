/*
 * Opens and closes the sort bar on click, with hasPendingChange recording whether it is open.
 * Clicks do nothing while loadingProgress is shown, and with no network they only show a toast.
 * Opening shows the sort bar with showAnimation and shows the episode grid. Closing plays
 * hideAnimation and hides the sort bar; the search bar is hidden either way.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.FENNOTIA.listen.util.NetworkChecker;

class MediaPlayPanelToggleListener implements OnClickListener {
	
	final MediaPlayListFragment fragment;

	MediaPlayPanelToggleListener(final MediaPlayListFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		// A null loadingProgress counts as not loading, so the click goes ahead.
		if ((fragment.loadingProgress != null)
				&& (fragment.loadingProgress.isShown())) {
			return;
		}
		
		
		if (!NetworkChecker.getInstance().isNetworkAvailable(fragment.activity))
		{
			Toast.makeText(fragment.activity, "请检测是否有网络", Toast.LENGTH_SHORT).show();
			return;
		}
		else
		{
			
			fragment.searchBar.setVisibility(View.GONE);
			if (fragment.hasPendingChange) {
				fragment.hasPendingChange = false;
				fragment.sortBar.setAnimation(fragment.hideAnimation);
				fragment.sortBar.startAnimation(fragment.hideAnimation);
				// Fill-after is turned off so the bar does not keep the animation's end state;
				// visibility GONE decides what stays on screen.
				fragment.hideAnimation.setFillAfter(false);
				fragment.sortBar.setVisibility(View.GONE);
			} else {
				fragment.hasPendingChange = true;
				// The bar is made visible before its animation starts, so the show animation is
				// drawn.
				fragment.sortBar.setVisibility(View.VISIBLE);
				fragment.sortBar.setAnimation(fragment.showAnimation);
				fragment.sortBar.startAnimation(fragment.showAnimation);
				fragment.episodeGrid.setVisibility(View.VISIBLE);
			}
		}
	}
}
