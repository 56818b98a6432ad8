/*
 * Keeps a chapter row's checkbox in step with ChapterListAdapter2. A tap writes 1 or 0 into
 * checkStates at the row position, adds or removes the chapter in the static selectedChapters
 * list, and sends message 0 on the adapter's handler either way.
 */
package com.FENNOTIA.listen.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.FENNOTIA.listen.media.data.model.AudioChapter;

class ChapterCheckListener2 implements View.OnClickListener {
	final ChapterListAdapter2 adapter;
	private final AudioChapter chapter;
	private final int position;

	ChapterCheckListener2(ChapterListAdapter2 adapter, int position,
			final AudioChapter chapter) {
		this.adapter = adapter;
		this.position = position;
		this.chapter = chapter;
	}

	@Override
	public void onClick(View view) {
		CheckBox cb = (CheckBox) view;

		if (cb.isChecked()) {
			adapter.checkStates[position] = 1;
			ChapterListAdapter2.selectedChapters.add(chapter);
			adapter.handler.sendEmptyMessage(0);
		} else {
			adapter.checkStates[position] = 0;
			ChapterListAdapter2.selectedChapters.remove(chapter);
			adapter.handler.sendEmptyMessage(0);
		}
	}
}
