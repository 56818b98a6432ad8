/*
 * Click handler for a shelf row's action icon, carrying the row's book and position. The mode is
 * read when the icon is clicked, so a mode switch applies even to rows not yet redrawn.
 */
package com.FENNOTIA.listen.adapter;

import android.view.View;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.media.data.model.AudioBook;

class PlayButtonListener implements View.OnClickListener {
	final BookShelfAdapter adapter;
	private AudioBook book;
	private int position;

	public PlayButtonListener(BookShelfAdapter adapter, int position,
			AudioBook book) {
		this.adapter = adapter;
		this.position = position;
		this.book = book;

	}

	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.to_mode:

			
				// Mode 0 plays and 1 asks to delete; other values do nothing.
				if (BookShelfAdapter.mode == 0) {
					adapter.playBook(book);
				} else if (BookShelfAdapter.mode == 1) {
					
					adapter.showDeleteDialog(book, adapter.currentIndex, position);
				}
			
			break;

		default:
			break;
		}

	}

}
