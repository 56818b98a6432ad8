/*
 * Shows the history panel while the search box has focus. When focus is lost, it hands focus to
 * the root layout, toggles the soft keyboard and hides the panel.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;

/**
 * 获取焦点
 */
class SearchFocusListener implements OnFocusChangeListener {

	final SearchActivity activity;

	SearchFocusListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.historyLayout.setVisibility(View.VISIBLE);
		} else {
			activity.rootLayout.setFocusable(true);
			activity.rootLayout.setFocusableInTouchMode(true);
			activity.searchInput.setFocusable(false);
			activity.searchInput.setFocusableInTouchMode(true);
			// The keyboard is toggled only when inputMethodManager is non-null.
			if (activity.inputMethodManager != null) {
				activity.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
			activity.historyLayout.setVisibility(View.GONE);
		}
	}
}
