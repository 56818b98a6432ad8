/*
 * Back-button click handler that closes the search screen by finishing SearchActivity.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 后退事件
 */
class SearchBackListener implements OnClickListener {

	final SearchActivity activity;

	SearchBackListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
