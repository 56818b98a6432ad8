/*
 * Touch hook for a SwitchButton that never consumes touches: returning false leaves each event to
 * the view's normal handling.
 */
package com.FENNOTIA.listen.view;

import android.view.MotionEvent;
import android.view.View;

class SwitchTouchListener implements View.OnTouchListener {
	final SwitchButton button;

	SwitchTouchListener(SwitchButton button) {
		this.button = button;
	}

	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		return false;
	}
}
