/*
 * On every message, whatever its what code, puts book.coverBitmap into book.coverView;
 * OneBookCoverDownloader posts to it after a download.
 */
package com.FENNOTIA.listen.fragment.batchbuy;

import android.os.Handler;
import android.os.Message;

class BookCoverHandler extends Handler {

	final BatchbuyOneBook book;

	BookCoverHandler(BatchbuyOneBook book) {
		super();
		this.book = book;
	}

	@Override
	public void handleMessage(Message arg0) {
		super.handleMessage(arg0);
		book.coverView.setImageBitmap(book.coverBitmap);
	}
}
