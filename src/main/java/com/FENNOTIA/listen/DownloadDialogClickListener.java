/*
 * Click handler for a dialog on ApplicationInfo. It clears the initialized flag, tells the
 * BookShelfDowningFragment instance that the network is back if one exists, and dismisses
 * playerView.
 */
package com.FENNOTIA.listen;

import android.view.View;

import com.FENNOTIA.listen.sliding.fragment.BookShelfDowningFragment;

class DownloadDialogClickListener implements View.OnClickListener {

	final ApplicationInfo activity;

	DownloadDialogClickListener(ApplicationInfo paramApplicationInfo) {
		this.activity = paramApplicationInfo;
	}

	@Override
	public void onClick(View paramView) {
		BookShelfDowningFragment localBookShelfDowningFragment = BookShelfDowningFragment.getInstance();
		activity.initialized = false;
		// The null check covers getInstance returning null; the dismiss below runs either way.
		if (localBookShelfDowningFragment != null)
			localBookShelfDowningFragment.onNetworkRestored();
		activity.playerView.dismiss();
	}
}
