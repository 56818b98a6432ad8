/*
 * Keeps a chapter's check box, the adapter's checkedStates entry for its position and the shared
 * selectedChapters list in step on each click. It then sends message 0 to the adapter's handler so
 * the owner can react to the new selection.
 */
package com.FENNOTIA.listen.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.FENNOTIA.listen.media.data.model.AudioChapter;

class ChapterCheckListener3 implements View.OnClickListener {
    private final int position;
    private final AudioChapter chapter;
    final ChapterAdapter adapter;

    ChapterCheckListener3(ChapterAdapter adapter, int i, AudioChapter chapter) {
        this.adapter = adapter;
        this.chapter = chapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        CheckBox cb = (CheckBox) v;
        // The box has already been toggled by the click, so this reads the new state.
        if (cb.isChecked()) {
            adapter.checkedStates[position] = 1;
            ChapterAdapter.selectedChapters.add(chapter);
            adapter.handler.sendEmptyMessage(0);
        } else {
            adapter.checkedStates[position] = 0;
            ChapterAdapter.selectedChapters.remove(chapter);
            adapter.handler.sendEmptyMessage(0);
        }
    }
}
