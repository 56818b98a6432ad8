/*
 * Limits the search screen's input to 12 characters. Inserted text shows the clear button and
 * history panel, and longer text is cut back to its first 12 characters.
 */
package com.FENNOTIA.listen;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

/**
 * 文本框内容变化监听
 */
class SearchTextWatcher implements TextWatcher {

	final SearchActivity activity;

	SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		if (arg0.length() > 12) {
			activity.clearInputButton.setVisibility(View.VISIBLE);
			String str = arg0.toString().substring(0, 12);
			// setText runs this watcher again: beforeTextChanged sees the long text and shows the
			// toast, and the 12-character result ends the loop.
			activity.searchInput.setText(str);
		}
		return;
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		if (arg0.length() > 12) {
			Toast.makeText(activity, "搜索关键字请不要超过12个字", Toast.LENGTH_SHORT).show();
		}
		return;
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		if (arg3 > 0) {
			activity.clearInputButton.setVisibility(View.VISIBLE);
			activity.historyLayout.setVisibility(View.VISIBLE);
		}
	}
}
