/*
 * Touch handler on the results screen that moves focus off the search box and hides the history
 * panel.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * 触屏事件
 */
class HistoryTouchListener implements OnTouchListener {

	final SearchResultsActivity activity;

	HistoryTouchListener(SearchResultsActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Making the root layout focusable lets it take focus from searchInput.
		activity.rootLayout.setFocusable(true);
		activity.rootLayout.setFocusableInTouchMode(true);
		activity.searchInput.setFocusable(false);
		activity.searchInput.setFocusableInTouchMode(true);
		activity.historyContainer.setVisibility(View.GONE);
		// Returning true consumes the touch, so it gets no further handling.
		return true;
	}
}
