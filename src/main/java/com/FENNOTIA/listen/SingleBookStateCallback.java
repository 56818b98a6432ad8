/*
 * The adapter reports selection changes through onProgress. States 0 and 1 switch the delete
 * button, 2 and 3 keep allSelected and the select-all label in step, and any other value is
 * ignored.
 */
package com.FENNOTIA.listen;

import com.FENNOTIA.listen.callback.ProgressListener;

/**
 * Follows SelectableChapterAdapter's selection codes: 0 nothing selected, 1 something selected,
 * 2 every row selected, 3 a full selection left.
 */
class SingleBookStateCallback implements ProgressListener {
	final BookShelfSingleBookListActivity activity;

	SingleBookStateCallback(BookShelfSingleBookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(int state) {
		// Each state changes one thing only; on 2 and 3 the delete button is left as it was.
		if (state == 0) {
			activity.disableDeleteButton();
		} else if (state == 1) {
			activity.enableDeleteButton();
		} else if (state == 2) {
			activity.allSelected = true;
			activity.selectAllButton.setText(R.string.cancel_select_all_string);
		} else if (state == 3) {
			activity.allSelected = false;
			activity.selectAllButton.setText(R.string.select_all_string);
		}
	}
}
