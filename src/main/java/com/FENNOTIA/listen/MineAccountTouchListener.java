/*
 * Press feedback for the refresh button: refresh_button_pressed on touch down (action 0) and
 * refresh_button_normal on touch up. Returning false leaves the click to the button's own
 * listener.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class MineAccountTouchListener implements OnTouchListener {
	final MineAccountActivity activity;

	MineAccountTouchListener(MineAccountActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == 0) {
			this.activity.refreshButton.setBackgroundResource(R.drawable.refresh_button_pressed);
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			this.activity.refreshButton.setBackgroundResource(R.drawable.refresh_button_normal);
		}
		return false;
	}
}
