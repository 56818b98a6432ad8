/*
 * When its view is clicked, calls pay on the book it was created with.
 */
package com.FENNOTIA.listen.fragment.batchbuy;

import android.view.View;

class NetworkCheckClickListener implements View.OnClickListener {

	final BatchbuyOneBook book;

	NetworkCheckClickListener(BatchbuyOneBook book) {
		this.book = book;
	}

	@Override
	public void onClick(View arg0) {
		book.pay();
	}
}
