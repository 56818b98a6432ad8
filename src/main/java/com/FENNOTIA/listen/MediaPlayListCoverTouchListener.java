/*
 * Gives press feedback on the sort toggle by swapping its left compound drawable. A touch down
 * (action 0) shows sort_toggle_pressed, and a touch up shows sort_toggle_normal.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class MediaPlayListCoverTouchListener implements OnTouchListener {
	
	final MediaPlayListFragment fragment;

	MediaPlayListCoverTouchListener(final MediaPlayListFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == 0) {
			Drawable pressedDrawable = fragment.getResources().getDrawable(R.drawable.sort_toggle_pressed);
			fragment.sortToggleView.setCompoundDrawablesWithIntrinsicBounds(pressedDrawable, null,
					null, null);
			// Returning false leaves the event unconsumed, so the view's own click handling still
			// receives the gesture.
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Drawable normalDrawable = fragment.getResources().getDrawable(R.drawable.sort_toggle_normal);
			fragment.sortToggleView.setCompoundDrawablesWithIntrinsicBounds(normalDrawable, null,
					null, null);
		}
		// Other actions, such as move, change nothing and are also left unconsumed.
		return false;
	}
}
