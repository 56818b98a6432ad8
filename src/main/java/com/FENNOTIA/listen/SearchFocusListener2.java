/*
 * Focus handler for the results screen's search box. Gaining focus shows the history container;
 * losing it toggles the soft keyboard with HIDE_NOT_ALWAYS, makes the root layout focusable and
 * hides the container.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;

/**
 * 获取焦点
 */
class SearchFocusListener2 implements OnFocusChangeListener {

	final SearchResultsActivity activity;

	SearchFocusListener2(SearchResultsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.historyContainer.setVisibility(View.VISIBLE);
		} else {
			if (activity.inputMethodManager != null) {
				activity.inputMethodManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// Unlike the search screen's handler, this one leaves searchInput's focusability
			// unchanged.
			activity.rootLayout.setFocusable(true);
			activity.rootLayout.setFocusableInTouchMode(true);
			activity.historyContainer.setVisibility(View.GONE);
		}
	}
}
