/*
 * Gives press feedback on the descending-sort view. A touch down (action 0) shows
 * sort_desc_pressed, and a touch up (action 1) shows sort_desc_normal.
 */
package com.FENNOTIA.listen;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class MediaPlayPanelTouchListener implements OnTouchListener {
	
	final MediaPlayListFragment fragment;

	MediaPlayPanelTouchListener(final MediaPlayListFragment fragment) {
		this.fragment = fragment;
	}

	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == 0) {
			Drawable pressedDrawable = fragment.getResources().getDrawable(R.drawable.sort_desc_pressed);
			fragment.sortDescView.setCompoundDrawablesWithIntrinsicBounds(pressedDrawable, null,
					null, null);
			return false;
		}
		if (event.getAction() == 1) {
			Drawable normalDrawable = fragment.getResources().getDrawable(R.drawable.sort_desc_normal);
			fragment.sortDescView.setCompoundDrawablesWithIntrinsicBounds(normalDrawable, null,
					null, null);
		}
		// Returns false on every path, so the view's click listener still receives the gesture.
		return false;
	}
}
