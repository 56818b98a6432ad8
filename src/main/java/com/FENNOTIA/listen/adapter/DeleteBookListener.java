/*
 * Handles the two buttons of the book delete dialog built by BookShelfAdapter. Confirm updates
 * stored data, drops the book from the shelf list and notifies the handler; cancel only closes the
 * dialog.
 */
package com.FENNOTIA.listen.adapter;

import android.view.View;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.view.ActivityOptionDialog;

class DeleteBookListener implements View.OnClickListener {

	final BookShelfAdapter adapter;
	private final AudioBook book;
	private final int position;
	private final ActivityOptionDialog dialog;

	DeleteBookListener(BookShelfAdapter adapter, AudioBook book, int position, ActivityOptionDialog dialog) {
		this.adapter = adapter;
		this.book = book;
		this.position = position;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ok_button:
			// Stored data is updated before the in-memory list changes.
			ListenDataAccess.updateChapterPath(adapter.activity,
					book.getBookid(), 0L);
			// Removes by the position captured when the row was bound.
			adapter.books.remove(position);
			adapter.notifyDataSetChanged();
			// Signals the adapter's handler after the row is gone.
			adapter.handler.sendEmptyMessage(1);
			dialog.dismiss();
			
			break;
		case R.id.cancel_button:
			
			dialog.dismiss();
			break;
		default:
			break;
		}

	}
}
