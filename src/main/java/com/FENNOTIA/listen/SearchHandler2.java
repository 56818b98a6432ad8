/*
 * Applies search outcomes to SearchResultsActivity. Code 43777 shows a new result list, 43779
 * appends a page to results and refreshes resultAdapter, and 43778 shows an empty state with a
 * network toast. Each of these three cases also moves focus off searchInput and hides the history
 * container. Any message closes a loadingDialog that is showing.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理网络请求返回
 */
class SearchHandler2 extends Handler {

	final SearchResultsActivity activity;

	SearchHandler2(SearchResultsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 43777: {
			List searchResults = (ArrayList) message.obj;
			// pageLayout is shown when the list is null or empty; this handler does not hide it
			// again for a non-empty list.
			if (searchResults == null) {
				activity.pageLayout.setVisibility(View.VISIBLE);
			}
			if (searchResults != null && searchResults.size() == 0) {
				activity.pageLayout.setVisibility(View.VISIBLE);
			}
			activity.rootLayout.setFocusable(true);
			activity.rootLayout.setFocusableInTouchMode(true);
			activity.searchInput.setFocusable(false);
			activity.searchInput.setFocusableInTouchMode(true);
			// The soft keyboard is toggled only for a new search and for an error, not when a page
			// is appended.
			if (activity.inputMethodManager != null) {
				activity.inputMethodManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			activity.historyContainer.setVisibility(View.GONE);
			activity.showResults(searchResults);
			break;
		}
		case 43778: {
			activity.showResults(null);
			activity.rootLayout.setFocusable(true);
			activity.rootLayout.setFocusableInTouchMode(true);
			activity.searchInput.setFocusable(false);
			activity.searchInput.setFocusableInTouchMode(true);
			if (activity.inputMethodManager != null) {
				activity.inputMethodManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			activity.historyContainer.setVisibility(View.GONE);
			Toast.makeText(activity.appContext, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
			break;
		}
		case 43779: {
			List moreResults = (ArrayList) message.obj;
			if (moreResults == null) {
				activity.pageLayout.setVisibility(View.VISIBLE);
			}
			if (moreResults != null && moreResults.size() == 0) {
				activity.pageLayout.setVisibility(View.VISIBLE);
			}
			// Appending in place keeps rows already shown at the same positions that
			// ResultItemClickListener uses.
			activity.results.addAll(moreResults);
			activity.resultAdapter.notifyDataSetChanged();
			activity.rootLayout.setFocusable(true);
			activity.rootLayout.setFocusableInTouchMode(true);
			activity.searchInput.setFocusable(false);
			activity.searchInput.setFocusableInTouchMode(true);
			activity.historyContainer.setVisibility(View.GONE);
			break;
		}
		default:
			break;
		}
		// This runs after every message code, including unknown ones, so each reply closes a
		// showing loading dialog.
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
	}

}
