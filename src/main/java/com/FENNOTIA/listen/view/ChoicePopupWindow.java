/*
 * PopupWindow that fills the screen width, wraps its content height, takes focus, slides in with
 * slideBottomInOut and has a semi-transparent black background.
 */
package com.FENNOTIA.listen.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.FENNOTIA.listen.R;

public
class ChoicePopupWindow extends PopupWindow {

	@SuppressWarnings("deprecation")
	public ChoicePopupWindow(Context context, View anchor) {
		super(context);
		LayoutInflater factory = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		setContentView(anchor);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.slideBottomInOut);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// The touch listener goes on the content view, which is passed in as anchor, together with
		// this window.
		anchor.setOnTouchListener(new OutsideDismissListener(this, anchor));
	}
}
