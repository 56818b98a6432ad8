/*
 * Swaps the check button background while the book view is touched: the checked drawable on press
 * and the check mark on release. Returning false leaves the touch unconsumed, so the view still
 * receives it and its click handling runs.
 */
package com.FENNOTIA.listen.fragment.batchbuy;

import android.view.MotionEvent;
import android.view.View;

import com.FENNOTIA.listen.R;

class BackgroundTouchListener implements View.OnTouchListener {

	final BatchbuyOneBook book;

	BackgroundTouchListener(BatchbuyOneBook book) {
		this.book = book;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			book.checkButton
					.setBackgroundResource(R.drawable.batchbuy_checkbox_checked);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			book.checkButton.setBackgroundResource(R.drawable.check_mark);
		}
		return false;
	}
}
