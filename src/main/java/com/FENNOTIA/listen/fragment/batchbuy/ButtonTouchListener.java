/*
 * While the book's insufficient-funds view is touched, it gets the pressed recharge background on
 * down and the normal recharge background on up. Returning false leaves the touch unconsumed, so
 * the view still handles it and its click listener can run.
 */
package com.FENNOTIA.listen.fragment.batchbuy;

import android.view.MotionEvent;
import android.view.View;

import com.FENNOTIA.listen.R;

class ButtonTouchListener implements View.OnTouchListener {

	final BatchbuyOneBook book;

	ButtonTouchListener(BatchbuyOneBook book) {
		this.book = book;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			book.insufficientView
					.setBackgroundResource(R.drawable.batchbuy_recharge_bg);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			book.insufficientView
					.setBackgroundResource(R.drawable.batchbuy_recharge);
		}
		return false;
	}

}
