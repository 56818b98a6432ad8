/*
 * Handles the keyboard search action on the results screen. Blank input gets a toast; otherwise
 * the word goes to the front of searchHistory, up to five entries are saved as one comma-joined
 * string, and the search runs.
 */
package com.FENNOTIA.listen;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.FENNOTIA.listen.util.ListenTools;

/**
 * 处理编辑框事件
 */
class EditorActionListener implements OnEditorActionListener {

	final SearchResultsActivity activity;

	EditorActionListener(SearchResultsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String searchWord = activity.searchInput.getText().toString().trim();
			if (searchWord == null || searchWord.equals("")) {
				Toast.makeText(activity,
						"请输入内容",
						Toast.LENGTH_SHORT).show();
				return true;
			} else {
				if (!activity.searchHistory.contains(searchWord)) {
					activity.searchHistory.add(0, searchWord);
				}
				int size;
				String historyList = "";
				// Only one entry is dropped because at most one was just added; for example, a
				// sixth word pushes the oldest, last entry out and leaves five.
				if (activity.searchHistory.size() > 5) {
					activity.searchHistory.remove(activity.searchHistory.size() - 1);
					size = 5;
				} else {
					size = activity.searchHistory.size();
				}
				for (int i = 0; i < size; i++) {
					String item = activity.searchHistory.get(i);
					// The join stops at the first empty entry, so entries after it are not saved.
					if (item == null || item.equals("")) {
						break;
					}
					if (i == 0) {
						historyList = item;
					} else if (i <= 4) {
						historyList = historyList + "," + item;
					}
				}
				ListenTools.setHistoryList(historyList);
				// The search uses the untrimmed input text, not searchWord.
				activity.search(activity.searchInput.getText().toString());
				return true;
			}
		}
		return false;
	}

}
