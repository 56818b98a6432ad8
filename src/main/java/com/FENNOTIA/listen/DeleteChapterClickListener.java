/*
 * One listener serves both dialog buttons and tells them apart by view id. The selected positions
 * arrive as a set of Integer indexes into the activity's chapters list, and the list is reloaded
 * once, after all removals.
 */
package com.FENNOTIA.listen;

import android.content.Context;
import android.view.View;

import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.view.ActivityOptionDialog;

import java.util.Set;

/**
 * Buttons of BookShelfSingleBookListActivity's delete confirmation: confirm removes the chapters at
 * the selected positions and reloads the list; the other button only closes the dialog.
 */
class DeleteChapterClickListener implements View.OnClickListener {
	final BookShelfSingleBookListActivity activity;
	private final Set set;
	private final Context context;
	private final AudioBook book;
	private final ActivityOptionDialog dialog;

	DeleteChapterClickListener(BookShelfSingleBookListActivity activity, Set set, Context context,
			AudioBook book, ActivityOptionDialog dialog) {
		this.activity = activity;
		this.set = set;
		this.context = context;
		this.book = book;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.conform_button) {
			// Every position is looked up before loadChapters runs, so each index is read against
			// the list the user selected from.
			for (Object position : set) {
				ChapterDao.getInstance(context).removeChapterFile(book,
						(AudioChapter) activity.chapters.get(((Integer) position).intValue()));
			}
			activity.loadChapters();
		}
		// Runs for both buttons; on confirm it comes after the reload.
		dialog.dismiss();
	}
}
