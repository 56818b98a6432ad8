/*
 * Touch listener that swaps the fragment's prevButton background between its pressed and normal
 * drawables as the finger goes down and up.
 */
package com.FENNOTIA.listen.fragment.batchbuy;

import android.view.MotionEvent;
import android.view.View;

import com.FENNOTIA.listen.R;

class CouponButtonTouchListener implements View.OnTouchListener {
	final BatchbuyUIFragment fragment;

	CouponButtonTouchListener(BatchbuyUIFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			fragment.prevButton.setBackgroundResource(R.drawable.bookcity_search_btn_bg_pre);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			fragment.prevButton.setBackgroundResource(R.drawable.bookcity_search_btn_bg);
		}
		// Returning false lets the touch continue to the button's own click handling.
		return false;
	}

}
