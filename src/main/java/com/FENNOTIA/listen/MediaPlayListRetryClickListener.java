/*
 * Reloads the chapter list on click, through the same refreshChapterList call that pull-to-refresh
 * uses.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.view.View.OnClickListener;

class MediaPlayListRetryClickListener implements OnClickListener {
	
	final MediaPlayListFragment fragment;

	MediaPlayListRetryClickListener(MediaPlayListFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		fragment.refreshChapterList();
	}
}
