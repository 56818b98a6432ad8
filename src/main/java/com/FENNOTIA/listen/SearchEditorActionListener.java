/*
 * Handles the keyboard search action on the search screen. Blank input gets a toast; otherwise the
 * word goes first in historyItems, up to five entries are saved as one comma-joined string, and
 * ListenTools.startSearch receives both the trimmed word and the raw input.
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
class SearchEditorActionListener implements OnEditorActionListener {

	final SearchActivity activity;

	SearchEditorActionListener(SearchActivity activity) {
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
				if (!activity.historyItems.contains(searchWord)) {
					activity.historyItems.add(0, searchWord);
				}
				int size;
				String historyList = "";
				// At most one word was just added, so removing the last entry caps the list at
				// five; for example, a sixth word pushes out the oldest.
				if (activity.historyItems.size() > 5) {
					activity.historyItems.remove(activity.historyItems.size() - 1);
					size = 5;
				} else {
					size = activity.historyItems.size();
				}
				for (int i = 0; i < size; i++) {
					String item = (String) activity.historyItems.get(i);
					// The join stops at the first empty entry.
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
				ListenTools.startSearch(activity.context,
						searchWord, activity.searchInput.getText().toString());
				return true;
			}
		}
		return false;
	}

}
