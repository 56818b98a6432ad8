/*
 * Keeps the results screen's search input at 12 characters or fewer, showing the clear button
 * after any edit and cutting longer text.
 */
package com.FENNOTIA.listen;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

/**
 * 文本框内容变化监听
 */
class SearchTextWatcher2 implements TextWatcher {

	final SearchResultsActivity activity;

	SearchTextWatcher2(SearchResultsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		activity.clearInputButton.setVisibility(View.VISIBLE);
		if (arg0.length() > 12) {
			String msg = arg0.toString().substring(0, 12);
			// This setText passes through beforeTextChanged with the long text, so the toast
			// appears, and the loop stops once the length is 12.
			activity.searchInput.setText(msg);
		}
		return;
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		if (arg0.length() > 12) {
			Toast.makeText(activity, "搜索关键字请不要超过12个字", Toast.LENGTH_SHORT).show();
		}
		return;
	}

	@Override
	public void onTextChanged(CharSequence arg0, int start, int before, int count) {

	}


}
