/*
 * Hook for a dialog's key presses, which it may consume, and touch events.
 */
package com.FENNOTIA.listen.view;

import android.view.KeyEvent;
import android.view.MotionEvent;

public abstract interface KeyTouchListener {
	public abstract boolean onKey(int keyCode, KeyEvent event);

	public abstract void onTouch(MotionEvent paramMotionEvent);
}
