/*
 * Keeps a ChapterListAdapter's per-position check flags and selected-chapter list in step with a
 * row's checkbox, then sends message 0 to the adapter's handler so its owner can react.
 */
package com.FENNOTIA.listen.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.util.Logger;

class ChapterCheckListener implements View.OnClickListener {
	final ChapterListAdapter host;

	ChapterCheckListener(ChapterListAdapter host, int position, AudioChapter chapter) {
		this.host = host;
		this.position=position;
		this.chapter=chapter;
	}

	private final int position;
	private final AudioChapter chapter;

	@Override
	public void onClick(View button) {
		// The checkbox has already toggled when onClick runs, so isChecked gives the new state.
		// Unchecked clears the flag and removes the chapter; checked adds the chapter and sets the
		// flag.
		if (((CheckBox) button).isChecked()==false) {
			host.checkedStates[position] = 0;
			host.selectedChapters.remove(chapter);
			host.handler.sendEmptyMessage(0);
		} else {
			Logger.logInfo("devuser", "devuserdddddddd");
			host.selectedChapters.add(chapter);
			host.checkedStates[position]=1;
			host.handler.sendEmptyMessage(0);
		}
	}

}
