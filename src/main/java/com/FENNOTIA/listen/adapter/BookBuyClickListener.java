/*
 * Opens the info page for one book when a purchase row's action image is clicked, using the owning
 * BookListAdapter's activity; BookListAdapter makes a new one on each bind.
 */
package com.FENNOTIA.listen.adapter;

import android.view.View;

import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.util.ListenTools;

class BookBuyClickListener implements View.OnClickListener {
	final BookListAdapter adapter;
	private AudioBook book;

	public BookBuyClickListener(BookListAdapter host, AudioBook book) {
		this.adapter = host;
		this.book = book;
	}

	@Override
	public void onClick(View v) {
		ListenTools.jumpToBookInfo(adapter.activity, this.book);
	}

}
