/*
 * Marks the fragment as busy while an animation runs by setting isLoading true at its start. At
 * its end it clears isLoading and hides the episode grid and the search bar, so both panels
 * disappear once the animation finishes.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class MediaPlayListAnimationListener implements AnimationListener {
	final MediaPlayListFragment fragment;

	MediaPlayListAnimationListener(MediaPlayListFragment fragment) {
		this.fragment = fragment;
	}

	public void onAnimationEnd(Animation animation) {
		fragment.isLoading = false;
		fragment.episodeGrid.setVisibility(View.GONE);
		fragment.searchBar.setVisibility(View.GONE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		fragment.isLoading = true;
	}
}
