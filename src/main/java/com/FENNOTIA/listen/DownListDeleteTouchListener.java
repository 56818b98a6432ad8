/*
 * Swaps the delete label's left drawable while it is touched. ACTION_DOWN (0) shows one image, and
 * any other action restores the other.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

class DownListDeleteTouchListener
	implements android.view.View.OnTouchListener
{
	final DownListShowAct activity;

	DownListDeleteTouchListener(DownListShowAct activity1)
	{
		super();
		activity = activity1;
	}

	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View view, MotionEvent motionevent)
	{
		if(motionevent.getAction() == 0)
		{
			Drawable drawable1 = activity.getResources().getDrawable(0x7f020079);
			activity.deleteText.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
			return false;
		} else
		{
			Drawable drawable = activity.getResources().getDrawable(0x7f020077);
			activity.deleteText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			// Both branches return false so the touch still reaches the delete view's click
			// handler.
			return false;
		}
	}
}
