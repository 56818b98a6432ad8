/*
 * Handles taps on the single-book chapter list. position indexes the activity's chapters list
 * directly, so that list must match the adapter's rows.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.widget.AdapterView;

import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.util.ListenTools;

/**
 * In batch mode a tap toggles the row's selection; otherwise it plays the downloaded chapter.
 */
class SingleBookItemClickListener implements AdapterView.OnItemClickListener {
	final BookShelfSingleBookListActivity activity;

	SingleBookItemClickListener(BookShelfSingleBookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.batchMode) {
			activity.adapter.selectItem(position);
		} else {
			// Only the book and the chapter at position change from call to call. The other
			// arguments are fixed values whose meaning is defined in startMediaPlayer.
			ListenTools.startMediaPlayer(activity, activity.audioBook,
					(AudioChapter) activity.chapters.get(position), false, 2L, 0, true, 2);
		}
	}
}
